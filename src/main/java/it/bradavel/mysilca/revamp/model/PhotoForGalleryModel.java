package it.bradavel.mysilca.revamp.model;

/**
 * One photo of a product gallery: its url and its title.
 */
public class PhotoForGalleryModel {

    private String url;
    private String title;

    public PhotoForGalleryModel(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
