/*
 * Holds a latitude and a longitude as doubles, plus an address string.
 */
package it.bradavel.mysilca.jsonmodel;

public class Coordinates {
    public double latitude;
    public double longitude;
    public String address;
}
