/*
 * Immutable holder of one article entry: two article strings (articolo and
 * articoloPerVisualizzazione), an EAN13 string and an int quantity qt. All four are set once by
 * the constructor, and there are no setters.
 */
package it.bradavel.mysilca.model;

public class ArticoloBarcode {
    private String articolo;
    private String articoloPerVisualizzazione;
    private String EAN13;
    private int qt;

    public ArticoloBarcode(String articolo, String articoloPerVisualizzazione,String EAN13, int qt) {
        this.articolo = articolo;
        this.articoloPerVisualizzazione = articoloPerVisualizzazione;
        this.qt = qt;
        this.EAN13=EAN13;
    }

    public String getArticolo() {
        return articolo;
    }

    public String getArticoloPerVisualizzazione() {
        return articoloPerVisualizzazione;
    }

    public String getEAN13() {
        return EAN13;
    }

    public int getQt() {
        return qt;
    }
}
