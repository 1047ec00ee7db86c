/*
 * Pairs a brand string with a video_id string.
 */
package it.bradavel.mysilca.jsonmodel;

public class TutorialAir4 {

    public String brand;
    public String video_id;
}
