/*
 * Holds an array of FresinoJson entries and a boolean updated flag.
 */
package it.bradavel.mysilca.jsonmodel;

public class ListaFresiniJson {
    public FresinoJson[] fresini;
    public boolean products_is_updated;
}
