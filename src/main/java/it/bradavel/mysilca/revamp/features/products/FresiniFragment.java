/*
 * Shows two tappable areas, one searching by name and one by brand, each opening its own activity
 * with the host product's cutter references under INTENT_SLUG. The click handlers are public
 * because the binding class calls them from its listeners. The host activity must be an
 * InformationsContainer, and the product is read at the moment of each click.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.revamp.shared.FragmentExtBI;

public class FresiniFragment extends FragmentExtBI {
	// region Public Static Methods
	// -------------------------------------------------------------------------------------------
	public static FresiniFragment newInstance() {
		// Arguments stay empty; all data comes from the host activity.
		Bundle args = new Bundle();

		FresiniFragment fragment = new FresiniFragment();
		fragment.setArguments(args);
		return fragment;
	}
	// endregion

	// region Override Methods
	// -------------------------------------------------------------------------------------------
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.product_tipologie_fresini, container, false);
		// Binding attaches the two click listeners that call the methods below.
		bindViews(v);

		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// Only delegates to the parent, since this screen has no text to fill.
		super.onActivityCreated(savedInstanceState);
	}

	@OnClick(R.id.layoutFresiniRicercaNome)
	public void openSearchByName() {
		// Throws ClassCastException if the host is not an InformationsContainer.
		InformationsContainer container = (InformationsContainer)getActivity();
		Intent sendListFresini = new Intent(getActivity(), ListaFresini.class);
		// ListaFresini receives the cutter references under INTENT_SLUG.
		sendListFresini.putExtra("INTENT_SLUG", container.getProduct().detailsProduct.getCutterReferences());
		startActivity(sendListFresini);
	}

	@OnClick(R.id.layoutFresiniRicercaMarca)
	public void openSearchByBrand() {
		InformationsContainer container = (InformationsContainer)getActivity();
		Intent sendBrands = new Intent(getActivity(), ListaMarcheDuplicatriceSelezionata.class);
		// The brand list gets the same value under the same INTENT_SLUG key, so both screens start
		// from one input.
		sendBrands.putExtra("INTENT_SLUG", container.getProduct().detailsProduct.getCutterReferences());
		startActivity(sendBrands);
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
