package it.bradavel.mysilca.revamp.features.search.models;

/**
 * A news item found by the search: its id opens the news sheet.
 */
public class NewsResult {

    private int id;
    private String urlImage;
    private String date;
    private String title;

    public NewsResult(int id, String urlImage, String date, String title) {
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
