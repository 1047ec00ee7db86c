/*
 * Shows a product's general information as HTML-rendered text in one text view, read from the host
 * activity, which must be an InformationsContainer. FaqFragment extends it, inheriting
 * onCreateView and this onActivityCreated, and then replaces the text with its own. Both tracking
 * values are null.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;

public class InformationFragment extends FragmentExtBI {
	// region Public Static Methods
	// -------------------------------------------------------------------------------------------
	public static InformationFragment newInstance() {
		// Arguments stay empty because the product comes from the host.
		Bundle args = new Bundle();

		InformationFragment fragment = new InformationFragment();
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
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_information, container, false);
		// Sets mTextFeature before onActivityCreated reads it; in a FaqFragment this also binds
		// the subclass's own field.
		bindViews(v);

		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A host that is not an InformationsContainer makes this cast throw ClassCastException.
		InformationsContainer container = (InformationsContainer)getActivity();
		// For a FaqFragment this text is written first and then overwritten by the FAQ text.
		mTextFeature.setText(Html.fromHtml(container.getProduct().detailsProduct.getInformations()));
	}
	// endregion

	// region Interfaces Methods
	// -------------------------------------------------------------------------------------------
	@Override
	public String getTrackingName() {
		// No tracking name is reported for this screen.
		return null;
	}

	@Override
	public String getTrackingExtra() {
		return null;
	}
	// endregion
}
