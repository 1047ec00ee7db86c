/*
 * Serializable tree node whose subMenu holds child nodes of the same type, while productInfo
 * attaches a SchedaProdotto to the node.
 */
package it.bradavel.mysilca.jsonmodel;

import java.io.Serializable;

public class ProdottoJson implements Serializable {

    private static final long serialVersionUID=1L;

    public String title;
    public String type;
    public String imageCategory;
    public ProdottoJson[] subMenu;
    public SchedaProdotto productInfo;
}
