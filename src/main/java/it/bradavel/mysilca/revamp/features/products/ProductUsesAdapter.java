/*
 * Lists product uses as an image with a title; tapping one opens ListProductsByUse with the use's
 * id and title as extras. The holder reads the row's position at click time from the same list the
 * adapter binds from. Glide loads each image and shows a placeholder while it downloads.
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
import it.bradavel.mysilca.revamp.database.entity.ProductUse;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.List;

public class ProductUsesAdapter extends RecyclerView.Adapter<ProductUsesAdapter.ViewHolder>
{
    private List<ProductUse> mListUses;
    private Context mContext;

    public ProductUsesAdapter(List<ProductUse> mListUses, Context context)
    {
        this.mListUses = mListUses;
        mContext = context;
    }

    @NonNull
    @Override
    public ProductUsesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_categories_item, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductUsesAdapter.ViewHolder viewHolder, int i)
    {
        ProductUse use = mListUses.get(i);
        viewHolder.mTitle.setText(use.title);
        // Binding a recycled row starts a new Glide load into that row's image view, with the
        // placeholder shown until the image arrives.
        GlideApp.with(mContext).load(use.image).placeholder(R.drawable.placeholder_zoom).into(viewHolder.mImageUse);
    }

    @Override
    public int getItemCount()
    {
        return mListUses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView mImageUse;
        public TextView mTitle;

        public ViewHolder(View v)
        {
            super(v);
            mImageUse = v.findViewById(R.id.img_category);
            mTitle = v.findViewById(R.id.title_category);

            // The holder is its own click listener, set once when the holder is created and reused
            // for whichever item it is later bound to.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // A row that has been removed or is waiting for layout reports NO_POSITION, and its
            // click is dropped. The position is read again for each extra, all within the same
            // call.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
            {
                return;
            }
            Intent intent = new Intent(mContext, ListProductsByUse.class);
            intent.putExtra("INTENT_ID", mListUses.get(getAdapterPosition()).id);
            intent.putExtra("INTENT_TITLE", mListUses.get(getAdapterPosition()).title);
            mContext.startActivity(intent);
        }
    }
}
