/*
 * Serializable wrapper holding an array of NuovaChiave entries under keys.
 */
package it.bradavel.mysilca.jsonmodel;

import java.io.Serializable;

public class NuoveChiaviArray implements Serializable {

    private static final long serialVersionUID=1L;

    public NuovaChiave[] keys;
}
