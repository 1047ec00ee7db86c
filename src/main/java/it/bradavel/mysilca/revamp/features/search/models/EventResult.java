package it.bradavel.mysilca.revamp.features.search.models;

/**
 * An event found by the search: its id opens the event sheet. The date is the text shown, e.g.
 * "start - end".
 */
public class EventResult {

    private int id;
    private String urlImage;
    private String date;
    private String title;

    public EventResult(int id, String urlImage, String date, String title) {
        this.id = id;
        this.urlImage = urlImage;
        this.date = date;
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlImage() {
        return urlImage;
    }
}
