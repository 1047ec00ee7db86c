/*
 * Finds text_feature in the source view at construction and assigns it to the fragment's field.
 * unbind clears that field and the stored target, so each instance allows one unbind after its
 * bind.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

/**
 * Binds text_feature to DetailsFragment.mTextFeature for one bind/unbind cycle.
 */
public class DetailsFragment_ViewBinding implements Unbinder {
	// region Private Fields
	// -------------------------------------------------------------------------------------------
	private DetailsFragment target;
	// endregion

	// -------------------------------------------------------------------------------------------

	// region Constructor
	// -------------------------------------------------------------------------------------------
	@UiThread
	public DetailsFragment_ViewBinding(DetailsFragment target, View source) {
		this.target = target;

		// This lookup throws when the id is missing or the view is not a TextView; the quoted
		// field name goes into that error.
		target.mTextFeature = Utils.findRequiredViewAsType(source, R.id.text_feature, "field 'mTextFeature'", TextView.class);
	}
	// endregion

	@Override
	@CallSuper
	public void unbind() {
		DetailsFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes any second unbind throw instead of passing silently.
		this.target = null;

		// Dropping the reference stops the fragment from holding on to a view hierarchy it no
		// longer shows.
		target.mTextFeature = null;
	}
}
