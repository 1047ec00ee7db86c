/*
 * Shows a product's FAQ text, reusing InformationFragment's layout and lifecycle but declaring its
 * own mTextFeature, which hides the parent's field. Its binding class fills both fields with the
 * same text_feature view.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import it.bradavel.mysilca.R;

public class FaqFragment extends InformationFragment {
	// region Public Static Methods
	// -------------------------------------------------------------------------------------------
	public static FaqFragment newInstance() {
		// Returns a FaqFragment with an empty argument bundle; its text comes from the host.
		Bundle args = new Bundle();

		FaqFragment fragment = new FaqFragment();
		fragment.setArguments(args);
		return fragment;
	}
	// endregion

	// region Controls
	// -------------------------------------------------------------------------------------------
	@BindView(R.id.text_feature)
	TextView mTextFeature;
	// endregion

	// region Override Methods
	// -------------------------------------------------------------------------------------------
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The parent call writes the information text into the same view first, and the FAQ text
		// set next replaces it, so this order decides what is shown.
		super.onActivityCreated(savedInstanceState);

		InformationsContainer container = (InformationsContainer)getActivity();
		mTextFeature.setText(Html.fromHtml(container.getProduct().detailsProduct.getFaq()));
	}
	// endregion

	// region Interfaces Methods
	// -------------------------------------------------------------------------------------------
	@Override
	public String getTrackingName() {
		return null;
	}

	@Override
	public String getTrackingExtra() {
		return null;
	}
	// endregion
}
