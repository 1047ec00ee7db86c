/*
 * Shows a list of playlists, each row holding the playlist's title and a nested horizontal list of
 * its videos. Binding sets the title, records the playlist on the holder, and asks the repository
 * for the playlist's videos on the io scheduler. On the main thread the result gets its own
 * PlaylistVideoDataAdapter in the row's inner RecyclerView.
 */
package it.bradavel.mysilca.revamp.features.tutorials;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.app.MyBradavelApplication;
import it.bradavel.mysilca.revamp.database.entity.Playlist;
import it.bradavel.mysilca.revamp.database.entity.Tutorial;

import java.util.List;

public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {

    private List<Playlist> mListPlaylist;
    private Context mContext;

    public RecyclerViewDataAdapter(List<Playlist> allPlaylist, Context context) {
        mListPlaylist = allPlaylist;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (null != mListPlaylist ? mListPlaylist.size() : 0);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {

        final Playlist playlist = mListPlaylist.get(i);
        final String sectionName = playlist.title;
        itemRowHolder.playlistTitle.setText(sectionName);
        // Remembers which playlist the holder now shows, since a recycled holder may be rebound
        // before an earlier load finishes.
        itemRowHolder.boundPlaylist = playlist;

        Observable.fromCallable(() -> {
            return MyBradavelApplication.get().getRepository().getVideosOfPlaylist(playlist.id_playlist);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videos -> {
                    // Stale results are dropped: a holder bound to playlist A and then reused for
                    // B ignores A's videos when they arrive. The check compares object identity.
                    if (itemRowHolder.boundPlaylist == playlist) {
                        populateAdapter(videos, itemRowHolder);
                    }
                });
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.playlist_item, null);
        // Inflating with a null parent loses the row's layout params, so full width and wrapped
        // height are set here.
        v.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemRowHolder(v);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView playlistTitle;
        protected RecyclerView playlistRecycler;
        protected Playlist boundPlaylist;

        public ItemRowHolder(View view) {
            super(view);

            this.playlistTitle = (TextView) view.findViewById(R.id.title_playlist);
            this.playlistRecycler = (RecyclerView) view.findViewById(R.id.rv_playlist);
        }
    }

    /**
     * Each result builds a new inner adapter and layout manager, replacing any left by a previous
     * binding of the recycled holder. Nested scrolling is turned off so the inner list does not
     * join the outer list's scrolling.
     */
    private void populateAdapter(List<Tutorial> videos, ItemRowHolder itemRowHolder) {
        PlaylistVideoDataAdapter playlistVideoAdapter = new PlaylistVideoDataAdapter(videos, mContext);

        itemRowHolder.playlistRecycler.setHasFixedSize(true);
        itemRowHolder.playlistRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        itemRowHolder.playlistRecycler.setAdapter(playlistVideoAdapter);
        itemRowHolder.playlistRecycler.setNestedScrollingEnabled(false);
    }


}
