/*
 * Shows a mixed list of category and product items in a RecyclerView, choosing the layout and
 * holder for each row by the item's runtime class and loading its image with Glide. Each holder
 * gets this adapter as its click listener and reports a position back to onItemClick, which reads
 * that position from the same list and starts a category list or product screen. The list passed
 * to the constructor is stored and read on every call, so it must stay in step with what the
 * adapter was last told.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.features.products.model.CategoryListItem;
import it.bradavel.mysilca.revamp.features.products.model.ProductListItem;
import it.bradavel.mysilca.revamp.features.products.viewholders.CategoryHolder;
import it.bradavel.mysilca.revamp.features.products.viewholders.ProductHolder;
import it.bradavel.mysilca.revamp.features.search.OnItemClickListener;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.List;

public class CategoryProductRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements OnItemClickListener {

	// region Constants
	// -------------------------------------------------------------------------------------------
	private final int
			CATEGORY = 0,
			PRODUCT = 1;
	// endregion

	// region Private Fields.
	// -------------------------------------------------------------------------------------------
	private List<Object> items;
	/**
	 * Serves both as the Glide request scope and as the context that starts activities on click.
	 */
	private Context mContext;
	// endregion

	// region Constructor
	// -------------------------------------------------------------------------------------------
	public CategoryProductRecyclerViewAdapter(Context context, List<Object> items) {
		this.items = items;
		this.mContext = context;
	}
	// endregion

	// region Private Methods
	// -------------------------------------------------------------------------------------------
	private void configureCategoryViewHolder(CategoryHolder catViewHolder, int position) {
		// The cast holds because this is only reached for a holder whose type came from
		// getItemViewType at this position; a null entry leaves the holder untouched.
		CategoryListItem currentCategoryListItem = (CategoryListItem) items.get(position);
		if (currentCategoryListItem != null) {
			catViewHolder.getTitle().setText(currentCategoryListItem.titleCategory);

			// centerInside scales the image to fit inside the view without cropping, and
			// placeholder_min is shown until the load finishes.
			GlideApp.with(mContext)
					.load(currentCategoryListItem.imageCategory)
					.centerInside()
					.placeholder(R.drawable.placeholder_min)
					.into(catViewHolder.getImgCategory());
		}
	}

	private void configureProductViewHolder(ProductHolder productViewHolder, int position) {
		ProductListItem currentProductListItem = (ProductListItem) items.get(position);
		if (currentProductListItem != null) {
			productViewHolder.getTitleProduct().setText(currentProductListItem.titleProduct);
			productViewHolder.getTitleCategory().setText(currentProductListItem.titleCategory);

			GlideApp.with(mContext)
					.load(currentProductListItem.imageProduct)
					.centerInside()
					.placeholder(R.drawable.placeholder_min)
					.into(productViewHolder.getImgProduct());
		}
	}
	// endregion

	// region Adapter Override Methods
	// -------------------------------------------------------------------------------------------
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The type depends only on the item's class, so the list may interleave categories and
		// products in any order.
		if (items.get(position) instanceof CategoryListItem) {
			return CATEGORY;
		} else if (items.get(position) instanceof ProductListItem) {
			return PRODUCT;
		}
		return -1;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Switches on the type stored in the holder when it was created, so each cast matches the
		// class built in onCreateViewHolder.
		switch (holder.getItemViewType()) {
			case CATEGORY:
				configureCategoryViewHolder((CategoryHolder) holder, position);
				break;
			case PRODUCT:
				configureProductViewHolder((ProductHolder) holder, position);
				break;
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType) {
			case CATEGORY:
				// attachToRoot is false because RecyclerView attaches the row itself, while
				// passing parent still applies the XML layout params.
				View categoryView = inflater.inflate(R.layout.list_categories_item, parent, false);
				// Passing this adapter routes the holder's clicks to onItemClick with the clicked
				// position.
				viewHolder = new CategoryHolder(categoryView, this);
				break;
			case PRODUCT:
				View productView = inflater.inflate(R.layout.list_products_item, parent, false);
				viewHolder = new ProductHolder(productView, this);
				break;
		}
		return viewHolder;
	}
	// endregion

	// region OnItemClickListener Override Method
	// -------------------------------------------------------------------------------------------
	@Override
	public void onItemClick(int position) {
		// The type is looked up again from the current list rather than taken from the holder.
		switch (getItemViewType(position)) {
			case CATEGORY:
				CategoryListItem currentCategoryListItem = (CategoryListItem) items.get(position);
				Log.d("ONCLICK", String.valueOf(currentCategoryListItem.idCategory));

				Intent sendListCat = new Intent(mContext, ListCategoriesProducts.class);
				// The category id and title are sent under INTENT_ID and INTENT_TITLE for
				// ListCategoriesProducts to read.
				sendListCat.putExtra("INTENT_ID", currentCategoryListItem.idCategory);
				sendListCat.putExtra("INTENT_TITLE", currentCategoryListItem.titleCategory);

				mContext.startActivity(sendListCat);

				break;
			case PRODUCT:
				ProductListItem currentProductListItem = (ProductListItem) items.get(position);

				// A product opens ProductActivity with only its id, under the same INTENT_ID key
				// that categories use.
				Intent sendProduct = new Intent(mContext, ProductActivity.class);
				sendProduct.putExtra("INTENT_ID", currentProductListItem.idProduct);
				mContext.startActivity(sendProduct);

				Log.d("ONCLICK", String.valueOf(currentProductListItem.idProduct));
				break;
		}
	}
	// endregion
}
