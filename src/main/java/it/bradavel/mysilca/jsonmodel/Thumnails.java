/*
 * Holds one Anteprima under medium, giving a thumbnail url.
 */
package it.bradavel.mysilca.jsonmodel;

public class Thumnails {
    public Anteprima medium;
}
