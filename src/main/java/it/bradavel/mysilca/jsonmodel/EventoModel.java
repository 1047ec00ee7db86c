/*
 * Plain public-field holder for one event as received: dates as timestamp and formatted strings, a
 * continent id, images, texts, place, gallery and file arrays, a video code, coordinates, type,
 * link and an int status.
 */
package it.bradavel.mysilca.jsonmodel;

public class EventoModel {
    public String event_start_date_timestamp;
    public String event_finish_date_timestamp;
    public String event_start_date_formatted;
    public String event_finish_date_formatted;
    public String continent_id;
    public String id;
    public String thumb_image;
    public String big_image;
    public String title;
    public String content;
    public String nation;
    public String locality;
    public ImageGallery[] gallery;
    public PdfElement[] files;
    public String youtube_code;
    public Coordinates geo;
    public String type;
    public String link;
    public int status;
}
