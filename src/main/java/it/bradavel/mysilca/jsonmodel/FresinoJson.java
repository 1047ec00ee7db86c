/*
 * Holds one code string, an int count and an array of element strings.
 */
package it.bradavel.mysilca.jsonmodel;

public class FresinoJson {
    public String code;
    public int count;
    public String[] element;
}
