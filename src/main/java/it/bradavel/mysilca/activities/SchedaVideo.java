package it.bradavel.mysilca.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;

/**
 * Scheda di un video YouTube: plays the video EXTRA_VIDEO_ID with its title EXTRA_VIDEO_TITLE
 * and description EXTRA_VIDEO_DESCRIPTION beneath it.
 */
public class SchedaVideo extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    public static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
    public static final String EXTRA_VIDEO_TITLE = "EXTRA_VIDEO_TITLE";
    public static final String EXTRA_VIDEO_DESCRIPTION = "EXTRA_VIDEO_DESCRIPTION";

    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheda_video);

        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        String title = getIntent().getStringExtra(EXTRA_VIDEO_TITLE);

        MyBradavelApplication.get().trackScreenView("Video - " + title);
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Video - " + title);

        // A YouTube activity has no support action bar, so the toolbar only carries the app name
        // and a back arrow.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        TextView titleView = findViewById(R.id.txtTitoloVideo);
        titleView.setText(title);
        TextView descriptionView = findViewById(R.id.txtDescrizioneVideo);
        descriptionView.setText(getIntent().getStringExtra(EXTRA_VIDEO_DESCRIPTION));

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
        // YouTube error: title and description stay on screen without a player.
    }
}
