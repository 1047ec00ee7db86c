/*
 * RecyclerView adapter that turns a JSONArray of video entries into rows showing a title and a
 * thumbnail loaded through Glide, and opens VideoDaSchedaProdotto for the tapped entry. Each entry
 * is read as an object with an id and a snippet that holds title and thumbnails.standard.url.
 * onBindViewHolder resets the row before filling it. Clicks in ViewHolder read the same array by
 * adapter position to build the intent extras.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.activities.VideoDaSchedaProdotto;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterListVideos extends RecyclerView.Adapter<AdapterListVideos.ViewHolder> {
    JSONArray videoArray;
    /**
     * Used for the Glide requests and to start the video activity.
     */
    private Context mContext;

    /**
     * Constructor
     */
    public AdapterListVideos(@NonNull Context context, JSONArray videoArray
    ) {
        mContext = context;
        this.videoArray = videoArray;
    }

    @Override
    public AdapterListVideos.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_video_row, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public int getItemCount() {
        // One row per array element, whether or not that element parses.
        return videoArray.length();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The recycled row is reset first: its text is cleared, any Glide load still running for
        // the previous item is cancelled, and the placeholder is shown. This way a row whose JSON
        // fails to parse never shows the old item.
        viewHolder.nameVideo.setText("");
        GlideApp.with(mContext).clear(viewHolder.thumb);
        viewHolder.thumb.setImageResource(R.drawable.placeholder_zoom);
        // A missing key stops the rest of the block. For example, if thumbnails has no standard
        // entry, the title is already set but the image stays the placeholder.
        try {
            JSONObject video = videoArray.getJSONObject(position).getJSONObject("snippet");
            viewHolder.nameVideo.setText(video.getString("title"));
            String url_thumbnail = video.getJSONObject("thumbnails").getJSONObject("standard").getString("url");
            GlideApp.with(mContext).load(url_thumbnail)
                    .placeholder(R.drawable.placeholder_zoom)
                    .into(viewHolder.thumb);
        } catch (JSONException ex) {
            // Parse errors are only logged, and the row keeps whatever was set before the failure.
            ex.printStackTrace();
        }
    }

    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameVideo;
        public ImageView thumb;

        /**
         * Not static, so it can reach the adapter's mContext and videoArray. The whole row acts as
         * the click target.
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            nameVideo = (TextView) itemLayoutView.findViewById(R.id.title_video);
            thumb = (ImageView) itemLayoutView.findViewById(R.id.thumb_video);

            itemLayoutView.setOnClickListener(this);
        }

        /**
         * getAdapterPosition returns the row's current position at tap time. The id is read from
         * the entry's top level and the title from its snippet. If either key is missing, the
         * activity is not started.
         */
        @Override
        public void onClick(View view) {
            Intent in = new Intent(mContext, VideoDaSchedaProdotto.class);
            try {
                in.putExtra(VideoDaSchedaProdotto.EXTRA_VIDEO_ID, videoArray.getJSONObject(getAdapterPosition()).getString("id"));
                in.putExtra(VideoDaSchedaProdotto.EXTRA_ELEMENT_TITLE, videoArray.getJSONObject(getAdapterPosition()).getJSONObject("snippet").getString("title"));
                mContext.startActivity(in);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
