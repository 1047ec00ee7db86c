/*
 * Starts by reading the tutorial off the main thread, then populateDataVideo fills the views,
 * tracks the screen, starts the playlist and view-count loads and cues the video in the player
 * fragment. Every load runs on the io scheduler, comes back to the main thread and is kept in
 * disposables, which onDestroy clears; the BI screen opened in populateDataVideo is closed there
 * too. setupToolbar runs before the load so that the title calls in populateDataVideo find an
 * action bar; otherwise changeTitleOfActionBar skips them.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.TrackerBI;
import it.bradavel.mysilca.businessintelligence.models.Screen;
import it.bradavel.mysilca.revamp.database.entity.Tutorial;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Phone detail screen for one tutorial, the twin of TutorialDetailTablet. It loads the tutorial by
 * the "INTENT_ID" extra and shows title, description, view count, the other videos of its playlist
 * and a YouTube player.
 */
public class TutorialDetail extends AppCompatActivityExtRevamp {

    /**
     * The tutorial being shown, set by populateDataVideo; null until the load started in onCreate
     * delivers.
     */
    Tutorial tutorial;
    /**
     * Hides the base class field of the same name; set in onCreate and used to build the playlist
     * adapter and layout manager.
     */
    Context context;

    /**
     * Handle returned by trackScreenEnter, handed back to trackScreenExit in onDestroy.
     */
    private Screen mScreen;

    /**
     * Collects the load subscriptions so onDestroy can dispose them all at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    TextView mTitleTutorial;

    TextView mDescriptionTutorial;

    TextView mTitlePlaylist;

    RecyclerView mRvPlaylist;

    LinearLayout mRootLayout;

    TextView mNumViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_detail);

        // Must follow setContentView, since binding looks views up in the decor view.
        ButterKnife.bind(this);
        context = this;

        setupToolbar();

        disposables.add(Observable.fromCallable(() -> {
            // Without the extra the id passed is -1.
            return MyBradavelApplication.get().getRepository().getTutorial(getIntent().getIntExtra("INTENT_ID", -1));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((tutorial) -> {
                    // Runs on the main thread, so it may touch the views; a failing read goes to
                    // onError instead and the views stay unfilled.
                    populateDataVideo(tutorial);
                }, this::onError));
    }

    @Override
    protected void onDestroy() {
        // Disposing first means no pending load calls back into the views of a destroyed activity.
        disposables.clear();
        // mScreen is set only once a tutorial was shown.
        if (mScreen != null) {
            TrackerBI.getInstance().trackScreenExit(mScreen);
        }
        super.onDestroy();
    }

    private void populateDataPlaylist(List<Tutorial> tutorials) {

        // An empty playlist hides both its title and the list rather than showing an empty row.
        if (tutorials.size() > 0) {

            PlaylistVideoDataAdapter playlistVideoAdapter = new PlaylistVideoDataAdapter(tutorials, context);
            mRvPlaylist.setHasFixedSize(true);
            // The other videos scroll sideways in a single row.
            mRvPlaylist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mRvPlaylist.setAdapter(playlistVideoAdapter);
        } else {
            mTitlePlaylist.setVisibility(View.GONE);
            mRvPlaylist.setVisibility(View.GONE);
        }

    }

    private void populateDataVideo(Tutorial tutorial) {

        this.tutorial = tutorial;

        // The same name, "Video - " followed by the title, goes to all three trackers.
        MyBradavelApplication.get().trackScreenView("Video - " + tutorial.title);
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Video - " + tutorial.title);
        mScreen = TrackerBI.getInstance().trackScreenEnter("Video - " + tutorial.title, null);

        changeTitleOfActionBar(tutorial.title);
        mTitleTutorial.setText(tutorial.title);
        mDescriptionTutorial.setText(tutorial.description);
        // -1 marks a tutorial with no playlist.
        if (tutorial.idPlaylist != -1) {
            // The videos are read on the io scheduler and shown on the main thread, then the
            // playlist name sets the playlist title.
            disposables.add(Observable.fromCallable(() -> MyBradavelApplication.get().getRepository().getVideosOfPlaylist(tutorial.idPlaylist))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::populateDataPlaylist)
                    .observeOn(Schedulers.io())
                    .map((videos) -> MyBradavelApplication.get().getRepository().getPlaylistName(tutorial.idPlaylist))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((name) -> {
                        // Set only after the list was populated, since the name is read after the
                        // doOnNext step has run.
                        mTitlePlaylist.setText(name);
                    }));
        } else {
            mTitlePlaylist.setVisibility(View.GONE);
            mRvPlaylist.setVisibility(View.GONE);
        }

        // The count is read from items[0].statistics.viewCount and shown as "1234 " followed by
        // the localized label.
        disposables.add(MyBradavelApplication.get().getRepository().getVideoStatistics(tutorial.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {

                    // If parsing here throws, e.g. getJSONObject(0) on an empty "items" array,
                    // RxJava routes the exception to the error consumer below, so the view count
                    // stays blank.
                    JSONObject jsonJsonObject = new JSONObject(data.string());

                    JSONArray jsonArray = jsonJsonObject.getJSONArray("items");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    JSONObject statistics = jsonObject.getJSONObject("statistics");

                    mNumViews.setText(statistics.getString("viewCount") + " " + getString(R.string.label_visualizzazioni));
                }, (error) -> {
                    onError(error);
                }));


        // Show youtube video
        YouTubePlayerFragment frag = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
        frag.initialize(getString(R.string.youtube_player_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

                // Cue the video only when the player was not restored
                if (!b) {
                    // Here tutorial is the method parameter captured by the anonymous class, not
                    // the field.
                    youTubePlayer.cueVideo(tutorial.code);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // Placeholder title until populateDataVideo replaces it with the tutorial's own title.
            changeTitleOfActionBar(R.string.drawer_label_tutorials);
        }
    }

    /**
     * Only prints the stack trace; whatever the failed step had not filled stays as it was.
     */
    private void onError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
