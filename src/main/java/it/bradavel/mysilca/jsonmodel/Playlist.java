/*
 * One playlist item: an id string and a Snippet holding its title.
 */
package it.bradavel.mysilca.jsonmodel;

public class Playlist {
    public String id;
    public Snippet snippet;
}
