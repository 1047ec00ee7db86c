/*
 * Serializable holder of four strings, chiave, tranciato, profilo and marca, grouped in arrays by
 * NuoveChiaviArray.
 */
package it.bradavel.mysilca.jsonmodel;

import java.io.Serializable;

public class NuovaChiave implements Serializable {

    private static final long serialVersionUID=1L;

    public String chiave;
    public String tranciato;
    public String profilo;
    public String marca;
}
