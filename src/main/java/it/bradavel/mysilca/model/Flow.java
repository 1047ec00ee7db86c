/*
 * Holds a text, an enable flag, a type string and an image string.
 */
package it.bradavel.mysilca.model;

public class Flow {
    public String text;
    public boolean enable;
    public String type;
    public String image;
}
