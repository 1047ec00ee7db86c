/*
 * Serializable pair of strings: a details title and its content.
 */
package it.bradavel.mysilca.jsonmodel;

import java.io.Serializable;

public class ProdottoInformazioni implements Serializable {

    private static final long serialVersionUID=1L;

    public String detailsTitle;
    public String detailsContent;
}
