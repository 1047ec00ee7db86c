/*
 * Read-only record of one news item: category, identifier, dates, text, two image links, attached
 * PDFs, a gallery and a video. All values arrive through the single constructor, which turns the
 * PDF and image arrays into lists. The getters hand back the stored values and lists themselves,
 * so no copy is made on the way out.
 */
package it.bradavel.mysilca.model;

import it.bradavel.mysilca.jsonmodel.ImageGallery;
import it.bradavel.mysilca.jsonmodel.PdfElement;

import java.util.ArrayList;
import java.util.Arrays;

public class News {

    private String categoria_id;
    private String categoria_nome;
    private String id;
    private String data_formattata;
    private String data_timestamp;
    private String titolo;
    private String contenuto;
    private String linkAnteprima;
    private String linkImmagineGrande;
    /**
     * Null when the constructor received a null array, otherwise a list in the same order as the
     * array.
     */
    private ArrayList<PdfElement> lista_pdf;
    private ArrayList<ImageGallery> listImages;
    private String video;


    public News(String categoria_id, String categoria_nome, String id, String data_formattata, String data_timestamp, String titolo, String contenuto, String linkAnteprima, String linkImmagineGrande, PdfElement[] lista_pdf, ImageGallery[] images, String video) {
        this.categoria_id = categoria_id;
        this.categoria_nome = categoria_nome;
        this.id = id;
        this.data_formattata = data_formattata;
        this.data_timestamp = data_timestamp;
        this.titolo = titolo;
        this.contenuto = contenuto;
        this.linkAnteprima = linkAnteprima;
        this.linkImmagineGrande = linkImmagineGrande;
        // Wrapping Arrays.asList in a new ArrayList gives a resizable list, and a null array stays
        // null instead of becoming an empty list, so readers must check for null.
        this.lista_pdf = lista_pdf != null ? new ArrayList<PdfElement>(Arrays.asList(lista_pdf)) : null;
        // Same null-preserving conversion as the PDF list, applied to the gallery images.
        this.listImages = images != null ? new ArrayList<>(Arrays.asList(images)) : null;
        this.video = video;
    }

    public String getAnteprima(){
        return linkAnteprima;
    }
    public String getCategoriaId() {
        return categoria_id;
    }
    public String getCategoriaNome() {
        return categoria_nome;
    }
    public String getContenuto() {
        return contenuto;
    }
    public String getDataFormattata() {
        return data_formattata;
    }
    public String getDataTimestamp() {
        return data_timestamp;
    }
    public String getId() {
        return id;
    }
    public String getImmagineGrande() {
        return linkImmagineGrande;
    }
    /**
     * Returns the stored list instance, so any change the caller makes is seen by this object too.
     */
    public ArrayList<ImageGallery> getListImages() {
        return listImages;
    }
    public ArrayList<PdfElement> getListaPdf() {
        return lista_pdf;
    }
    public String getTitolo() {
        return titolo;
    }
    public String getVideo() {
        return video;
    }

}
