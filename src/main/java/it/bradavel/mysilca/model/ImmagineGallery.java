/*
 * Immutable pair of image links, a thumbnail URL and a full-screen URL, set once in the
 * constructor and read through two getters.
 */
package it.bradavel.mysilca.model;

public class ImmagineGallery {

    private String thumbUrl;
    private String fullScreenUrl;

    public ImmagineGallery(String thumbUrl, String fullScreenUrl) {
        this.thumbUrl = thumbUrl;
        this.fullScreenUrl = fullScreenUrl;
    }

    public String getFullScreen() {
        return fullScreenUrl;
    }

    public String getThumb() {
        return thumbUrl;
    }
}
