/*
 * Wraps an array of Video items, each carrying an InfoVideo snippet.
 */
package it.bradavel.mysilca.jsonmodel;

public class ListaVideo {
    public Video[] items;
}
