/*
 * Holds a kind string and an array of Playlist items.
 */
package it.bradavel.mysilca.jsonmodel;

public class ListaPlaylist {
    public String kind;
    public Playlist[] items;
}
