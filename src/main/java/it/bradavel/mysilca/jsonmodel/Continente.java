/*
 * Plain holder of a continent's id and name, both as strings.
 */
package it.bradavel.mysilca.jsonmodel;

public class Continente {
    public String continent_id;
    public String continent_name;
}
