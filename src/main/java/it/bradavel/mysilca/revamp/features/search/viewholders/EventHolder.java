/*
 * Holds the image, date and title views of one event row in a RecyclerView and turns taps on the
 * row into position callbacks on an OnItemClickListener. The constructor finds the views by id
 * once and registers the holder as the row's click handler. The getters give the adapter those
 * views to fill when binding.
 */
package it.bradavel.mysilca.revamp.features.search.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.features.search.OnItemClickListener;

public class EventHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView mImgEvent;
    private TextView mDate;
    private TextView mTitle;
    private OnItemClickListener mListener;

    public EventHolder(View itemView, OnItemClickListener mListener) {
        super(itemView);
        mImgEvent = (ImageView) itemView.findViewById(R.id.img_item);
        mDate = (TextView) itemView.findViewById(R.id.txt_date);
        mTitle = (TextView) itemView.findViewById(R.id.txt_title);

        itemView.setOnClickListener(this);

        this.mListener = mListener;

    }

    public TextView getDate() {
        return mDate;
    }

    public ImageView getImgEvent() {
        return mImgEvent;
    }

    public TextView getTitle() {
        return mTitle;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();

        // A tap on a row that was removed, or whose update is not laid out yet, gives NO_POSITION
        // and is dropped.
        if (position != RecyclerView.NO_POSITION) {
            mListener.onItemClick(position);
        }
    }

    public void setDate(TextView mDate) {
        this.mDate = mDate;
    }

    public void setImgEvent(ImageView mImgEvent) {
        this.mImgEvent = mImgEvent;
    }

    public void setTitle(TextView mTitle) {
        this.mTitle = mTitle;
    }
}
