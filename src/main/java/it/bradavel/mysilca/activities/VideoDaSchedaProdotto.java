package it.bradavel.mysilca.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;

/**
 * Plays the YouTube video EXTRA_VIDEO_ID of a product, news item, event or slider, with the title
 * EXTRA_ELEMENT_TITLE of the element it belongs to beneath it.
 */
public class VideoDaSchedaProdotto extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    public static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
    public static final String EXTRA_ELEMENT_TITLE = "EXTRA_ELEMENT_TITLE";

    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_da_scheda_prodotto);

        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        // The slider starts this screen without a title, so the text stays empty there.
        String title = getIntent().getStringExtra(EXTRA_ELEMENT_TITLE);

        MyBradavelApplication.get().trackScreenView("Video - " + title);
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Video - " + title);

        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);

        // Connects the view to the YouTube player service with the app's player key.
        YouTubePlayerView playerView = findViewById(R.id.youtube_view);
        playerView.initialize(getString(R.string.youtube_player_key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own video and position, so the video is cued only on a
        // fresh initialisation.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // YouTube error: the title stays on screen without a player.
    }
}
