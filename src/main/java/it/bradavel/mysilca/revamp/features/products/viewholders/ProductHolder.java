package it.bradavel.mysilca.revamp.features.products.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.features.search.OnItemClickListener;

/**
 * Row holder for a product, showing its image, its title and the title of its category. A click
 * on the row forwards its current adapter position to the listener.
 */
public class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView mImgProduct;
    private TextView mTitleProduct;
    private TextView mTitleCategory;
    private OnItemClickListener mListener;

    public ProductHolder(View itemView, OnItemClickListener mListener) {
        super(itemView);
        mImgProduct = (ImageView) itemView.findViewById(R.id.img_product);
        mTitleProduct = (TextView) itemView.findViewById(R.id.title_product);
        mTitleCategory = (TextView) itemView.findViewById(R.id.title_category);
        itemView.setOnClickListener(this);

        this.mListener = mListener;
    }

    public ImageView getImgProduct() {
        return mImgProduct;
    }

    public TextView getTitleCategory() {
        return mTitleCategory;
    }

    public TextView getTitleProduct() {
        return mTitleProduct;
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
