/*
 * Wires the two search layouts to FresiniFragment's openSearchByName and openSearchByBrand through
 * ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks. It binds no fields,
 * keeping the two views only so unbind can remove their listeners.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class FresiniFragment_ViewBinding implements Unbinder {
	// region Private Fields
	// -------------------------------------------------------------------------------------------
	private FresiniFragment target;

	/**
	 * Kept so unbind can detach the listener from each view.
	 */
	private View viewSearchByName;
	private View viewSearchByBrand;
	// endregion

	// -------------------------------------------------------------------------------------------

	// region Constructor
	// -------------------------------------------------------------------------------------------
	@UiThread
	public FresiniFragment_ViewBinding(final FresiniFragment fragment, View source) {
		// The parameter is final so the anonymous listeners can call it; they capture it directly
		// rather than reading target.
		this.target = fragment;

		// Throws if layoutFresiniRicercaNome is missing, naming the method it was meant for.
		viewSearchByName = Utils.findRequiredView(source, R.id.layoutFresiniRicercaNome, "method 'openSearchByName'");
		viewSearchByName.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				fragment.openSearchByName();
			}
		});

		viewSearchByBrand = Utils.findRequiredView(source, R.id.layoutFresiniRicercaMarca, "method 'openSearchByBrand'");
		viewSearchByBrand.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				fragment.openSearchByBrand();
			}
		});
	}
	// endregion

	@Override
	@CallSuper
	public void unbind() {
		// Reads the field directly, so a second unbind call throws here before any listener is
		// touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target = null;

		// Removing the listener drops the view's link, through the anonymous class, to the
		// fragment.
		viewSearchByName.setOnClickListener(null);
		viewSearchByName = null;

		viewSearchByBrand.setOnClickListener(null);
		viewSearchByBrand = null;
	}
}
