/*
 * Serializable top-level holder of an update flag and the root array of ProdottoJson nodes.
 */
package it.bradavel.mysilca.jsonmodel;

import java.io.Serializable;

public class ListaProdottiJson implements Serializable {

    private static final long serialVersionUID=1L;

    public boolean products_is_updated;
    public ProdottoJson[] productsList;
}
