/*
 * Holds one title string, used as Playlist.snippet.
 */
package it.bradavel.mysilca.jsonmodel;

public class Snippet {

    public String title;
}
