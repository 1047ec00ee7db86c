/*
 * Keeps the image, date and title views of one news row in a RecyclerView, found by id once at
 * construction, and reports taps on the whole row to an OnItemClickListener as adapter positions.
 * The adapter reads the views through the getters while binding; the setters only replace the
 * stored view references.
 */
package it.bradavel.mysilca.revamp.features.search.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.features.search.OnItemClickListener;

public class NewsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView mImgNews;
    private TextView mDate;
    private TextView mTitle;
    private OnItemClickListener mListener;

    public NewsHolder(View itemView, OnItemClickListener mListener) {
        super(itemView);
        mImgNews = (ImageView) itemView.findViewById(R.id.img_item);
        mDate = (TextView) itemView.findViewById(R.id.txt_date);
        mTitle = (TextView) itemView.findViewById(R.id.txt_title);
        itemView.setOnClickListener(this);

        this.mListener = mListener;
    }

    public TextView getDate() {
        return mDate;
    }

    public ImageView getImgNews() {
        return mImgNews;
    }

    public TextView getTitle() {
        return mTitle;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();

        // getAdapterPosition yields NO_POSITION for a row that is already removed or awaiting
        // layout. Such taps are ignored, so the listener never receives -1.
        if (position != RecyclerView.NO_POSITION) {
            mListener.onItemClick(position);
        }
    }

    public void setDate(TextView mDate) {
        this.mDate = mDate;
    }

    public void setImgNews(ImageView mImgNews) {
        this.mImgNews = mImgNews;
    }

    public void setTitle(TextView mTitle) {
        this.mTitle = mTitle;
    }
}
