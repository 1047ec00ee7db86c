package it.bradavel.mysilca.revamp.features.products.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.features.search.OnItemClickListener;

/**
 * Row holder for a category, showing its image and title. A click on the row forwards its current
 * adapter position to the listener.
 */
public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView mImgCategory;
    private TextView mTitle;
    private OnItemClickListener mListener;

    public CategoryHolder(View itemView, OnItemClickListener mListener) {
        super(itemView);
        mImgCategory = (ImageView) itemView.findViewById(R.id.img_category);
        mTitle = (TextView) itemView.findViewById(R.id.title_category);
        itemView.setOnClickListener(this);

        this.mListener = mListener;
    }

    public ImageView getImgCategory() {
        return mImgCategory;
    }

    public TextView getTitle() {
        return mTitle;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();

        // A click while the row has no adapter position is ignored, so the listener never
        // receives NO_POSITION.
        if (position != RecyclerView.NO_POSITION) {
            mListener.onItemClick(position);
        }
    }
}
