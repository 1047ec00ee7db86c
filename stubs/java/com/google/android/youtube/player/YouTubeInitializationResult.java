/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult: the outcome of a
 * player initialisation (the stand-in player always succeeds).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
