/*
 * Shows one tutorial video: the tutorial id comes from the INTENT_ID extra and the Tutorial is
 * loaded from the repository off the main thread. The title, description, other videos of its
 * playlist, view count and a YouTube player are then filled in. Repository and network calls run
 * on the io scheduler, and the stream results that touch views are observed on the main thread.
 * Every subscription goes into one CompositeDisposable, cleared in onDestroy, so no result reaches
 * the views after the activity is gone.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerView;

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

public class TutorialDetailTablet extends AppCompatActivityExtRevamp {

    /**
     * Set by populateDataVideo when the load completes; null until then.
     */
    Tutorial tutorial;
    Context context;

    private Screen mScreen;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Sensor-driven portrait from API 9 onward, fixed portrait below it.
     */
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < 9 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    @BindView(R.id.title_tutorial)
    TextView mTitleTutorial;

    @BindView(R.id.description)
    TextView mDescriptionTutorial;

    @BindView(R.id.title_playlist)
    TextView mTitlePlaylist;

    @BindView(R.id.rv_playlist)
    RecyclerView mRvPlaylist;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.text_num_views)
    TextView mNumViews;

    private LinearLayout baseLayout;
    private YouTubePlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_detail);

        // Must follow setContentView, because the required views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        context = this;

        // Runs after binding, since it uses the bound mToolbar.
        setupToolbar();

        mDisposables.add(Observable.fromCallable(() -> {
            // An absent extra yields -1, which is passed to the repository unchanged.
            return MyBradavelApplication.get().getRepository().getTutorial(getIntent().getIntExtra("INTENT_ID", -1));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((tutorial) -> {
                    // A null result from getTutorial becomes an error in RxJava 2, so onError runs
                    // and the views stay empty.
                    populateDataVideo(tutorial);
                }, this::onError));
    }

    private void populateDataPlaylist(List<Tutorial> tutorials) {

        // An empty list hides the playlist title and strip instead of showing a blank row.
        if (tutorials.size() > 0) {

            PlaylistVideoDataAdapter playlistVideoAdapter = new PlaylistVideoDataAdapter(tutorials, context);
            mRvPlaylist.setHasFixedSize(true);
            mRvPlaylist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mRvPlaylist.setAdapter(playlistVideoAdapter);
        } else {
            mTitlePlaylist.setVisibility(View.GONE);
            mRvPlaylist.setVisibility(View.GONE);
        }

    }

    private void populateDataVideo(Tutorial tutorial) {

        this.tutorial = tutorial;

        // The same screen name, "Video - " followed by the title, goes to three trackers; the BI
        // screen handle is kept in mScreen.
        MyBradavelApplication.get().trackScreenView("Video - " + tutorial.title);
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "Video - " + tutorial.title);
        mScreen = TrackerBI.getInstance().trackScreenEnter("Video - " + tutorial.title, null);

        mTitleTutorial.setText(tutorial.title);
        mDescriptionTutorial.setText(tutorial.description);
        // An idPlaylist of -1 marks a tutorial without a playlist.
        if (tutorial.idPlaylist != -1) {
            // The videos query and then the name query run on the io scheduler; the videos are
            // shown on the main thread in between, and the name then sets the playlist title.
            mDisposables.add(Observable.fromCallable(() -> {
                return MyBradavelApplication.get().getRepository().getVideosOfPlaylist(tutorial.idPlaylist);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(this::populateDataPlaylist)
                    .observeOn(Schedulers.io())
                    .map((videos) -> {

                        // The videos list is not used here; map only places the name query after
                        // the list has been shown.
                        return MyBradavelApplication.get().getRepository().getPlaylistName(tutorial.idPlaylist);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((name) -> {
                        mTitlePlaylist.setText(name);
                    }));
        } else {
            mTitlePlaylist.setVisibility(View.GONE);
            mRvPlaylist.setVisibility(View.GONE);
        }

        mDisposables.add(MyBradavelApplication.get().getRepository().getVideoStatistics(tutorial.code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((data) -> {

                    // Errors thrown in this consumer, such as a missing key or an empty items
                    // array, are routed by RxJava to the error handler below.
                    JSONObject jsonJsonObject = new JSONObject(data.string());

                    JSONArray jsonArray = jsonJsonObject.getJSONArray("items");
                    // Only the first entry of items is read. Its statistics.viewCount is shown
                    // before the localized label, so 1520 becomes "1520 " followed by the label.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    JSONObject statistics = jsonObject.getJSONObject("statistics");

                    mNumViews.setText(statistics.getString("viewCount") + " " + getString(R.string.label_visualizzazioni));
                }, (error) -> {
                    onError(error);
                }));


        // Show youtube video
        YouTubePlayerFragment frag = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
        // Initialization is asynchronous; the listener below is called once the player is ready or
        // has failed.
        frag.initialize(getString(R.string.youtube_player_key), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

                // Cue the video only when the player was not restored
                if (!b) {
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
        // Tool bar setup
        if (mToolbar != null) {
            // The toolbar's navigation icon behaves like the back button.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onBackPressed();
                }
            });
        }
    }

    /**
     * Shared by the loads above: it only prints the stack trace and leaves the views as they were.
     */
    private void onError(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    protected void onDestroy() {
        // Disposes every pending subscription before the activity is torn down; clear, unlike
        // dispose, leaves the container usable for later adds.
        mDisposables.clear();
        super.onDestroy();
    }


}
