/*
 * Plain holder of a category's id and name, both as strings.
 */
package it.bradavel.mysilca.jsonmodel;

public class Categoria {
    public String category_id;
    public String category_name;
}
