/*
 * Shows the tutorials screen as a main-video header above a vertical list of playlists that have
 * videos. onCreate sets the layout, reports the screen to both analytics calls, sets up the
 * toolbar and binds the views. It then starts two independent repository queries on an io thread
 * and applies each result on the main thread. Both subscriptions live in mDisposables, which
 * onDestroy clears so that late results no longer reach this activity's views.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.businessintelligence.ActivityTrackerRevampBI;
import it.bradavel.mysilca.revamp.shared.GlideApp;

public class TutorialsListActivity extends ActivityTrackerRevampBI {

    @BindView(R.id.rv_list_playlist)
    RecyclerView mRvPlaylist;
    @BindView(R.id.img_main_video)
    ImageView imgMainVideo;
    @BindView(R.id.title_main_video)
    TextView mTitleMainVideo;
    /**
     * Holds both load subscriptions so onDestroy can dispose them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorials_home_list);
        MyBradavelApplication.get().trackScreenView("List videos");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this,"List videos");
        setupToolbar();
        // Must follow setContentView, because the bound views are looked up in that layout; it
        // also runs before the subscriptions, whose callbacks use the bound fields.
        ButterKnife.bind(this);
        // query the table and put the result i the adapter
        mDisposables.add(Observable.fromCallable(() -> {
            // Runs on an io thread because of subscribeOn, keeping the repository query off the
            // main thread.
            return MyBradavelApplication.get().getRepository().getAllPlaylistsNotEmpty();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result)-> {
                            //<--Perform the operations on the UI thread -->
                            mRvPlaylist.setHasFixedSize(true);
                            // A new adapter is built from each emitted result, and the list uses a
                            // vertical LinearLayoutManager.
                            RecyclerViewDataAdapter adapter = new RecyclerViewDataAdapter(result, context);
                            mRvPlaylist.setLayoutManager(new LinearLayoutManager(TutorialsListActivity.this, LinearLayoutManager.VERTICAL, false));
                            mRvPlaylist.setAdapter(adapter);
                }));
        // Independent of the playlist query, so either result may reach the screen first.
        mDisposables.add(Observable.fromCallable(() -> {
            return MyBradavelApplication.get().getRepository().getMainVideo();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result)-> {
                    // In RxJava 2 a null returned from fromCallable is delivered as an error, so a
                    // missing main video reaches the throwable handler below rather than this
                    // branch.
                    if(result!=null){
                        GlideApp.with(context).load(result.thumb).placeholder(R.drawable.placeholder_zoom).into(imgMainVideo);
                        mTitleMainVideo.setText(result.title);
                            imgMainVideo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent;
                                    // Tablets open the tablet detail screen; other devices open
                                    // the phone version.
                                    if(MyBradavelApplication.get().isTablet()){
                                        intent = new Intent(context, TutorialDetailTablet.class);
                                    }else{
                                        intent = new Intent(context, TutorialDetail.class);
                                    }
                                    // The selected tutorial's id travels under the key
                                    // "INTENT_ID".
                                    intent.putExtra("INTENT_ID", result.id);
                                    startActivity(intent);
                                }
                            });
                    }

                    }, throwable -> {
                        // No main video: the header keeps its layout defaults.
                    }));


    }


    @Override
    protected void onDestroy() {
        // clear disposes the pending queries but leaves the container reusable, and it runs before
        // super.onDestroy.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    public String getTrackingName() {
        // The tracking name differs from the "List videos" label sent to the screen-view calls.
        return "List tutorials";
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    public void setupToolbar() {
        super.setupToolbar();
        // actionBar can still be null after super.setupToolbar, so the title and up-navigation
        // setup are skipped in that case.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            changeTitleOfActionBar(R.string.drawer_label_tutorials);
        }
    }

}
