/*
 * Holds a single videoId string, reached through InfoVideo.resourceId.
 */
package it.bradavel.mysilca.jsonmodel;

public class IdVideo {
    public String videoId;
}
