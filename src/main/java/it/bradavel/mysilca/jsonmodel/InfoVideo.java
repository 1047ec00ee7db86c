/*
 * Holds one video's title, description, resource id and thumbnails, nested under Video.snippet.
 */
package it.bradavel.mysilca.jsonmodel;

public class InfoVideo {
    public String title;
    public String description;
    public IdVideo resourceId;
    public Thumnails thumbnails;
}
