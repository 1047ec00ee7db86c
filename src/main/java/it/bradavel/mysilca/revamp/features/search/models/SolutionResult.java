package it.bradavel.mysilca.revamp.features.search.models;

/**
 * A product ("solution") found by the search, with the title of its category: its id opens the
 * product sheet.
 */
public class SolutionResult {

    private int id;
    private String urlImage;
    private String title;
    private String category;

    public SolutionResult(int id, String urlImage, String title, String category) {
        this.id = id;
        this.urlImage = urlImage;
        this.title = title;
        this.category = category;
    }

    public String getCategory() {
        return category;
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
