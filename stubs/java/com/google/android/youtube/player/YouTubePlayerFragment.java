/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerFragment (a framework Fragment that
 * a layout's <fragment> tag can hold; its view is a YouTubePlayerView): initialize reports success
 * at once to the listener with a player that plays nothing but records the video it was asked to
 * cue (getVideoId); the key it was initialised with is kept (getDeveloperKey).
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private final StandInPlayer player = new StandInPlayer();
    private String developerKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new YouTubePlayerView(inflater.getContext(), null);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        listener.onInitializationSuccess(this, player, false);
    }

    /** The id of the last video the player was asked to cue, or null. */
    public String getVideoId() {
        return player.videoId;
    }

    /** The key of the last initialize call, or null. */
    public String getDeveloperKey() {
        return developerKey;
    }
}
