/*
 * Serializable holder of three strings: name, thumbUrl and url.
 */
package it.bradavel.mysilca.jsonmodel;

import java.io.Serializable;

public class ProdottoManuals implements Serializable {

    private static final long serialVersionUID=1L;

    public String name;
    public String thumbUrl;
    public String url;
}
