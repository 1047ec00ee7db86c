/*
 * Holds one url string, used as the Thumnails.medium thumbnail entry.
 */
package it.bradavel.mysilca.jsonmodel;

public class Anteprima {
    public String url;
}
