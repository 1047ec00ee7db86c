/*
 * Shows the tutorials screen as one vertical RecyclerView whose first row is the main video and
 * whose other rows are playlists, each with its own horizontal strip of videos. onCreate runs one
 * chain on an io thread: it fetches the main video, stores it in mainVideo, and then fetches the
 * non-empty playlists. On the main thread it builds items as the video followed by the playlists,
 * and VerticalAdapter picks each row's layout by the element's class. Each playlist row loads its
 * videos in a separate query when it is bound. PlayListAdapter draws that strip and opens a detail
 * screen when a video is tapped.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import it.bradavel.mysilca.revamp.database.entity.Playlist;
import it.bradavel.mysilca.revamp.database.entity.Tutorial;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class TutorialsListActivityNew extends ActivityTrackerRevampBI {

    @BindView(R.id.rv_list_playlist)
    RecyclerView mRvPlaylist;
    /**
     * Set in onCreate and passed to the adapter, which uses it for Glide loads and intents.
     */
    Context context;
    /**
     * A mixed list: a Tutorial marks the main-video row and each Playlist marks a playlist row, so
     * element order decides row order.
     */
    List<Object> items;
    /**
     * Written on the io thread inside map and read in the main-thread subscriber, which runs only
     * after map has returned.
     */
    Tutorial mainVideo;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorials_home_list_new);
        context = this;
        items = new ArrayList<>();
        MyBradavelApplication.get().trackScreenView("List videos");
        MyBradavelApplication.get().trackScreenFirebaseAnalytics(this, "List videos");
        setupToolbar();
        ButterKnife.bind(this);
        // query the table and put the result i the adapter
        mDisposables.add(Observable.fromCallable(() -> {
            return MyBradavelApplication.get().getRepository().getMainVideo();
        }).map(
                (video)->{
                    // Storing the video here lets one chain carry both results; if getMainVideo
                    // returns null, RxJava 2 reports an error instead, the handler only prints it,
                    // and no adapter is set.
                    mainVideo= video;
                    return MyBradavelApplication.get().getRepository().getAllPlaylistsNotEmpty();
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    // Putting the video first makes position 0 the MAIN_VIDEO row; for example,
                    // one video and three playlists give four items with view types 0, 1, 1, 1.
                    items.add(mainVideo);
                    items.addAll(result);
                    //<--Perform the operations on the UI thread -->
                    mRvPlaylist.setHasFixedSize(true);
                    VerticalAdapter adapter = new VerticalAdapter(items, context, mainVideo);
                    mRvPlaylist.setLayoutManager(new LinearLayoutManager(TutorialsListActivityNew.this, LinearLayoutManager.VERTICAL, false));
                    mRvPlaylist.setAdapter(adapter);
                    mRvPlaylist.setNestedScrollingEnabled(false);
                }, Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        // Disposes the initial load; the per-row video queries started in onBindViewHolder are not
        // in this container.
        mDisposables.clear();
        super.onDestroy();
    }


    @Override
    public String getTrackingName() {
        return "List tutorials";
    }

    @Override
    public String getTrackingExtra() {
        return null;
    }

    public void setupToolbar() {
        super.setupToolbar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            changeTitleOfActionBar(R.string.drawer_label_tutorials);
        }
    }

    /**
     * Outer vertical adapter that maps each element of the mixed list to either the main-video
     * layout or a playlist row containing a horizontal RecyclerView.
     */
    class VerticalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int MAIN_VIDEO = 0;
        private static final int PLAYLIST = 1;
        private List<Object> mDataList;
        private Context mContext;
        private Tutorial mMainVideo;
        /**
         * A single pool shared by every row's horizontal list, so video cells scrolled out of one
         * row can be reused by another.
         */
        private RecyclerView.RecycledViewPool recycledViewPool;

        public VerticalAdapter(List<Object> dataList, Context context, Tutorial mainVideo) {
            mDataList = dataList;
            mContext = context;
            mMainVideo = mainVideo;
            recycledViewPool  = new RecyclerView.RecycledViewPool();
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                case MAIN_VIDEO:

                    // Inflating with a null parent drops the layout root's XML layout params, so
                    // explicit MATCH_PARENT and WRAP_CONTENT params are set on the next line.
                    View mainVideoView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tutorial_main_video_item ,null);
                    mainVideoView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
                    holder = new MainVideoViewHolder(mainVideoView);
                    break;

                case PLAYLIST:
                    View playlistView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.playlist_item,null);
                    playlistView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT));
                    holder = new PlayListViewHolder(playlistView);
                    break;
            }

            return holder;
        }

        @Override
        public int getItemViewType(final int position) {
            // The view type comes from the element's class, not its position, so the main video
            // could sit anywhere in the list.
            if(mDataList.get(position) instanceof Tutorial){
                return MAIN_VIDEO;
            }else if(mDataList.get(position) instanceof Playlist){
                return PLAYLIST;
            }
            return -1;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case MAIN_VIDEO:
                    final MainVideoViewHolder itemRowHolderMainVideo = (MainVideoViewHolder) holder;
                    // Binds from mMainVideo, which is the same Tutorial that onCreate placed in
                    // the list.
                    itemRowHolderMainVideo.itemTitle.setText(mMainVideo.title);
                    GlideApp.with(mContext).load(mMainVideo.thumb).placeholder(R.drawable.placeholder_zoom).into(itemRowHolderMainVideo.imgMainVideo);
                    itemRowHolderMainVideo.imgMainVideo.setOnClickListener((v) -> {
                        Intent intent;
                        if(MyBradavelApplication.get().isTablet()){
                            intent = new Intent(VerticalAdapter.this.mContext, TutorialDetailTablet.class);
                        }else{
                            intent = new Intent(VerticalAdapter.this.mContext, TutorialDetail.class);
                        }
                        intent.putExtra("INTENT_ID", VerticalAdapter.this.mMainVideo.id);
                        TutorialsListActivityNew.this.startActivity(intent);
                    });
                    break;
                case PLAYLIST:
                    final PlayListViewHolder itemRowHolderPlaylist = (PlayListViewHolder) holder;
                    final Playlist playlist = (Playlist) mDataList.get(position);
                    itemRowHolderPlaylist.itemTitle.setText(playlist.title);
                    // Records which playlist this holder currently shows, so a query result that
                    // returns after the holder is rebound can be recognised.
                    itemRowHolderPlaylist.boundPlaylist = playlist;
                    // Starts a separate io query on every bind, so scrolling a playlist row back
                    // into view queries its videos again.
                    Observable.fromCallable(() -> {
                        return MyBradavelApplication.get().getRepository().getVideosOfPlaylist(playlist.id_playlist);
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((result) -> {
                                // Drops results for a holder that has been recycled: if the holder
                                // was bound to playlist A and then rebound to B before A's videos
                                // arrived, boundPlaylist is B and A's result is ignored.
                                if (itemRowHolderPlaylist.boundPlaylist != playlist) {
                                    return;
                                }
                                itemRowHolderPlaylist.playlistAdapter = new PlayListAdapter();
                                // setData must run before setAdapter, because getItemCount reads
                                // mDataList, which is null until setData assigns it.
                                itemRowHolderPlaylist.playlistAdapter.setData(result, mContext);
                                itemRowHolderPlaylist.horizontalList.setAdapter(itemRowHolderPlaylist.playlistAdapter);
                                itemRowHolderPlaylist.horizontalList.setRecycledViewPool(recycledViewPool);
                                itemRowHolderPlaylist.playlistAdapter.setRowIndex(position);
                                // Removes the listener added on an earlier bind of this recycled
                                // holder, so listeners do not pile up on the same horizontal list.
                                itemRowHolderPlaylist.horizontalList.clearOnScrollListeners();
                                itemRowHolderPlaylist.horizontalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                    @Override
                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);
                                        // Freezes the outer vertical list while a horizontal strip
                                        // is being dragged or settling, and unfreezes it once that
                                        // strip is idle.
                                        mRvPlaylist.setLayoutFrozen(newState!=RecyclerView.SCROLL_STATE_IDLE);
                                    }
                                });
                            });

                    break;
            }

        }

        private class MainVideoViewHolder extends RecyclerView.ViewHolder {
            private TextView itemTitle;
            private ImageView imgMainVideo;


            public MainVideoViewHolder(View itemView) {
                super(itemView);
                Context context = itemView.getContext();
                itemTitle = (TextView) itemView.findViewById(R.id.title_main_video);
                imgMainVideo = (ImageView) itemView.findViewById(R.id.img_main_video);
            }

        }

        class PlayListViewHolder extends RecyclerView.ViewHolder {

            private RecyclerView horizontalList;
            private TextView itemTitle;
            private PlayListAdapter playlistAdapter;
            /**
             * Set in onBindViewHolder; compared by reference when that bind's async result
             * arrives.
             */
            private Playlist boundPlaylist;


            public PlayListViewHolder(View itemView) {
                super(itemView);
                Context context = itemView.getContext();
                itemTitle = (TextView) itemView.findViewById(R.id.title_playlist);
                horizontalList = (RecyclerView) itemView.findViewById(R.id.rv_playlist);
                // The horizontal layout manager is set once per holder, so rebinding only swaps
                // the adapter.
                horizontalList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }

        }
    }





    // inner classes
    private static class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Tutorial> mDataList;
        private Context mContext;
        /**
         * Stays -1 until setRowIndex is called.
         */
        private int mRowIndex = -1;

        public PlayListAdapter() {
        }

        // mandatory implementation !!!!!
        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.playlist_single_video, viewGroup, false);
            return new SingleItemRowHolder(v);

        }

        // set data
        public void setData(List<Tutorial> dataList, Context context) {
            // Notifies only when a different list instance is passed, so passing the same list
            // again does not redraw the strip; the context is updated either way.
            if (mDataList != dataList) {
                mDataList = dataList;
                notifyDataSetChanged();
            }
            mContext = context;
        }

        public void setRowIndex(int row){
            mRowIndex = row;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            SingleItemRowHolder holder = (SingleItemRowHolder) viewHolder;
            holder.titleTutorial.setText(mDataList.get(position).title);
            GlideApp.with(mContext).load(mDataList.get(position).thumb).placeholder(R.drawable.placeholder_min).into(holder.imgTutorial);
            holder.imgTutorial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tapped tutorial's code under the "TUTORIAL" tag.
                    Log.d("TUTORIAL", mDataList.get(position).code);
                    Intent intent;
                    if(MyBradavelApplication.get().isTablet()){
                        intent = new Intent(mContext, TutorialDetailTablet.class);
                    }else{
                        intent = new Intent(mContext, TutorialDetail.class);
                    }

                    // With CLEAR_TOP, if the detail activity is already in the task, the
                    // activities above it are finished instead of a second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Reads the tutorial at the position captured when this holder was bound.
                    intent.putExtra("INTENT_ID", mDataList.get(position).id);
                    mContext.startActivity(intent);
                }
            });
        }

        private class SingleItemRowHolder extends RecyclerView.ViewHolder {

            protected TextView titleTutorial;
            protected ImageView imgTutorial;

            public SingleItemRowHolder(View view) {
                super(view);

                this.imgTutorial = (ImageView) view.findViewById(R.id.img_tutorial);
                this.titleTutorial = (TextView) view.findViewById(R.id.title_tutorial);

            }

        }
    }

}
