/*
 * Binds each VideoPlaylist to a list row. A fresh row is inflated, its preview ImageView and two
 * TextViews are looked up once and kept in a ViewHolder stored as the row's tag, and a recycled
 * row takes that holder back from its tag. Every call then loads the preview through Glide into
 * the row's own ImageView and sets the title and description again, so a reused row shows only the
 * current video. Glide ties each load to its target view, so a new load into a recycled ImageView
 * replaces the one still pending for that view.
 */
package it.bradavel.mysilca.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.model.VideoPlaylist;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.ArrayList;

/**
 * Rows of a video list: preview, title and description of each video.
 */
public class AdapterVideoPlaylist extends ArrayAdapter<VideoPlaylist> {

    private final Context context;
    private LayoutInflater inflater;
    private int resource;

    /**
     * resource is the row layout that getView inflates for every fresh row.
     */
    public AdapterVideoPlaylist(Context context, int resource, ArrayList<VideoPlaylist> listVideos) {
        super(context, resource, listVideos);
        this.context = context;
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoPlaylist video = getItem(position);
        View rootView = convertView;
        ViewHolder holder;
        // Only a row the list does not supply is inflated; false keeps inflate from attaching it
        // to parent, since the list adds the row itself.
        if (rootView == null) {
            rootView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.preview = (ImageView) rootView.findViewById(R.id.imgVideo);
            holder.title = (TextView) rootView.findViewById(R.id.txtTitoloVideo);
            holder.description = (TextView) rootView.findViewById(R.id.txtDescrizioneVideo);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();
        }

        // A video without thumbnails has a null preview, which shows the placeholder.
        GlideApp.with(context).load(video.getAnteprima()).placeholder(R.drawable.placeholder_min).into(holder.preview);
        // Title and description are set on every call, recycled or not, so text from the row's
        // earlier video is overwritten.
        holder.title.setText(video.getTitle());
        holder.description.setText(video.getDescrizione());

        return rootView;
    }

    private class ViewHolder {
        ImageView preview;
        TextView title;
        TextView description;
    }
}
