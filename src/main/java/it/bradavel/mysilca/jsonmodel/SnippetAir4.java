/*
 * Holds a title, a description and thumbnails for one VideoBrandAir4Json item.
 */
package it.bradavel.mysilca.jsonmodel;

public class SnippetAir4 {

    public String description;
    public String title;
    public Thumnails thumbnails;
}
