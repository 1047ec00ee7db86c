/*
 * Part of the stand-in for the YouTube Android Player API: the player that YouTubePlayerView and
 * YouTubePlayerFragment hand to their listeners. It plays nothing; it records the video it was
 * asked to cue and its fullscreen settings.
 */
package com.google.android.youtube.player;

final class StandInPlayer implements YouTubePlayer {

    String videoId;
    private int fullscreenControlFlags;
    private OnFullscreenListener fullscreenListener;

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public int getFullscreenControlFlags() {
        return fullscreenControlFlags;
    }

    @Override
    public void setFullscreenControlFlags(int controlFlags) {
        fullscreenControlFlags = controlFlags;
    }

    @Override
    public void addFullscreenControlFlag(int controlFlag) {
        fullscreenControlFlags |= controlFlag;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }
}
