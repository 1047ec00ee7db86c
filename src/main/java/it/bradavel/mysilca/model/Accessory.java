package it.bradavel.mysilca.model;

/**
 * One accessory of a cutter for a brand, as listed by the accessories service: {title, name, code}.
 */
public class Accessory {
    private String title;
    private String name;
    private String code;

    public Accessory(String title, String name, String code) {
        this.title = title;
        this.name = name;
        this.code = code;
    }
}
