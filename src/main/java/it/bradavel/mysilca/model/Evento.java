/*
 * Holds one event, built from separate values in a single constructor call: ids, a continent name,
 * formatted and timestamp date strings, texts, image links, place, link, video, coordinates,
 * status and optional PDF and image lists. The four date fields are public; all other state is
 * private and read through getters, and there are no setters. The lists are copied into fresh
 * ArrayLists at construction and stay null when no array was given.
 */
package it.bradavel.mysilca.model;

import it.bradavel.mysilca.jsonmodel.ImageGallery;
import it.bradavel.mysilca.jsonmodel.PdfElement;

import java.util.ArrayList;
import java.util.Arrays;

public class Evento {
    private String address;
    private String continente_id;
    private String continente_nome;
    private String id;
    public String event_start_date_formatted;
    public String event_start_date_timestamp;
    public String event_finish_date_formatted;
    public String event_finish_date_timestamp;
    private String titolo;
    private String contenuto;
    private String linkAnteprima;
    private String linkImmagineGrande;
    /**
     * This is null when the constructor got a null array and empty when it got a zero-length one,
     * so readers must check for null.
     */
    private ArrayList<PdfElement> lista_pdf;
    private ArrayList<ImageGallery> listImages;
    private String nation;
    private String locality;
    private String type;
    private String link;
    private String video;
    private double latitude;
    private double longitude;
    private int status;

    /**
     * Takes 22 positional arguments, many of them Strings, so the compiler cannot catch swapped
     * values. The dates come in the order start formatted, start timestamp, finish formatted,
     * finish timestamp, and address comes near the end, after the coordinates.
     */
    public Evento(String continente_id, String continente_nome, String id, String event_start_date_formatted,String event_start_date_timestamp,String event_finish_date_formatted,String event_finish_date_timestamp, String titolo, String contenuto, String linkAnteprima, String linkImmagineGrande, String nation, String locality, String type, String link, PdfElement[] pdf, ImageGallery[] images, String video, double latitude, double longitude, String address,int status) {
        this.continente_id = continente_id;
        this.continente_nome = continente_nome;
        this.id = id;
        this.event_start_date_formatted=event_start_date_formatted;
        this.event_start_date_timestamp=event_start_date_timestamp;
        this.event_finish_date_formatted=event_finish_date_formatted;
        this.event_finish_date_timestamp=event_finish_date_timestamp;
        this.titolo = titolo;
        this.contenuto = contenuto;
        this.linkAnteprima = linkAnteprima;
        this.linkImmagineGrande = linkImmagineGrande;
        this.nation = nation;
        this.locality = locality;
        this.type = type;
        this.link = link;
        // Copying through new ArrayList keeps later writes to the caller's array from reaching
        // this list. It also lets the list grow, unlike the fixed-size Arrays.asList view.
        this.lista_pdf =(pdf!=null)?new ArrayList<>(Arrays.asList(pdf)):null;
        this.listImages=(images!=null)?new ArrayList<>(Arrays.asList(images)):null;
        this.video = video;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address=address;
        this.status=status;
    }

    public String getAddress() {
        return address;
    }

    public String getAnteprima() {
        return linkAnteprima;
    }

    public String getContenuto() {
        return contenuto;
    }

    public String getContinenteId() {
        return continente_id;
    }

    public String getContinenteNome() {
        return continente_nome;
    }

    /**
     * Returns the same field as the public event_finish_date_formatted, so both paths always
     * agree.
     */
    public String getDataFineFormattata() {
        return event_finish_date_formatted;
    }

    public String getDataFineTimestamp() {
        return event_finish_date_timestamp;
    }

    public String getDataInizioFormattata() {
        return event_start_date_formatted;
    }

    public String getDataInizioTimestamp() {
        return event_start_date_timestamp;
    }

    public String getId() {
        return id;
    }

    public String getImmagineGrande() {
        return linkImmagineGrande;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLink() {
        return link;
    }

    /**
     * Returns the internal list itself, so callers that add or remove items change this event's
     * contents.
     */
    public ArrayList<ImageGallery> getListImages() {
        return listImages;
    }

    public ArrayList<PdfElement> getListaPdf() {
        return lista_pdf;
    }

    public String getLocality() {
        return locality;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNation() {
        return nation;
    }

    public int getStatus() {
        return status;
    }

    public String getTitolo() {
        return titolo;
    }

    public String getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }


}
