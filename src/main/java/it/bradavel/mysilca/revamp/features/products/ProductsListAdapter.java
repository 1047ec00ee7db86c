/*
 * Lists products with an image, a category title and a product title; tapping a row opens
 * ProductActivity with the product's id under "INTENT_ID", the extra ProductActivity reads to load
 * the product. Holders are created from list_products_item and filled in onBindViewHolder. Each
 * holder handles its own clicks, looking the item up by adapter position.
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
import it.bradavel.mysilca.revamp.features.products.model.ProductListItem;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.List;

public class ProductsListAdapter extends RecyclerView.Adapter<ProductsListAdapter.ViewHolder>
{
    /**
     * Kept as given and read by onBindViewHolder, getItemCount and the click handler, so all three
     * see the same items.
     */
    private List<ProductListItem> mListProducts;
    private Context mContext;

    public ProductsListAdapter(List<ProductListItem> mListProducts, Context context)
    {
        this.mListProducts = mListProducts;
        mContext = context;
    }

    @NonNull
    @Override
    public ProductsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_products_item, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductsListAdapter.ViewHolder viewHolder, int i)
    {
        ProductListItem listItem = mListProducts.get(i);
        viewHolder.mTitleCategory.setText(listItem.titleCategory);
        viewHolder.mTitleProduct.setText(listItem.titleProduct);
        // Glide shows the placeholder until the product image loads. A recycled row gets a new
        // load for its own item.
        GlideApp.with(mContext).load(listItem.imageProduct).placeholder(R.drawable.placeholder_zoom).into(viewHolder.mImgProduct);
    }

    @Override
    public int getItemCount()
    {
        return mListProducts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView mImgProduct;
        public TextView mTitleCategory;
        public TextView mTitleProduct;

        public ViewHolder(View v)
        {
            super(v);
            // The listener is registered before the child views are looked up; the order does not
            // matter, because clicks use only the adapter position.
            v.setOnClickListener(this);

            mTitleCategory = v.findViewById(R.id.title_category);
            mTitleProduct = v.findViewById(R.id.title_product);
            mImgProduct = v.findViewById(R.id.img_product);
        }

        @Override
        public void onClick(View v)
        {
            int position = getAdapterPosition();
            // Rows that were removed or are waiting for layout report NO_POSITION and are ignored,
            // so a stale tap never opens a wrong product.
            if (position == RecyclerView.NO_POSITION)
            {
                return;
            }
            Intent i = new Intent(mContext, ProductActivity.class);
            // Only the id is sent; ProductActivity loads the rest of the product from the
            // repository itself.
            i.putExtra("INTENT_ID", mListProducts.get(position).idProduct);
            mContext.startActivity(i);
        }
    }
}
