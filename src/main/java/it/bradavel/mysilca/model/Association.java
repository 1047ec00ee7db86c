package it.bradavel.mysilca.model;

/**
 * One association of the associations list: its id, the URL of its image and its name.
 */
public class Association {

    private int id;
    private String urlImage;
    private String name;

    public Association(int id, String urlImage, String name) {
        this.id = id;
        this.urlImage = urlImage;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUrlImage() {
        return urlImage;
    }
}
