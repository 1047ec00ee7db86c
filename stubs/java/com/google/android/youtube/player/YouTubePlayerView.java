/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView: the view the video plays in,
 * here an empty black frame that layouts can inflate. initialize reports success at once to the
 * listener with a player that plays nothing but records the video it was asked to cue
 * (getVideoId).
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final StandInPlayer player = new StandInPlayer();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    /** The id of the last video the player was asked to cue, or null. */
    public String getVideoId() {
        return player.videoId;
    }
}
