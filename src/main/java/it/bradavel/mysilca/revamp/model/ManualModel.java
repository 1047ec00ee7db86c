package it.bradavel.mysilca.revamp.model;

/**
 * A downloadable manual: its name, its size as text (e.g. "560 Kb") and its url.
 */
public class ManualModel {

    private String name;
    private String size;
    private String url;

    public ManualModel(String name, String size, String url) {
        this.name = name;
        this.size = size;
        this.url = url;
    }
}
