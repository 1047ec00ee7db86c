/*
 * Wraps one InfoVideo in its snippet field.
 */
package it.bradavel.mysilca.jsonmodel;

public class Video {
    public InfoVideo snippet;
}
