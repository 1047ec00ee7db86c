/*
 * Wraps an array of TutorialAir4 entries in its video field.
 */
package it.bradavel.mysilca.jsonmodel;

public class ListaTutorialsAir4Json {

    public TutorialAir4[] video;
}
