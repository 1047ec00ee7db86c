/*
 * Binds the TabLayout with id tabs into the target's allTabs field and clears it again on unbind.
 * The one-argument constructor searches the target's window decor view, and the two-argument one
 * searches whatever view it is given.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class ByUseSeriesContainer_ViewBinding implements Unbinder {
	// region Private Fields
	// -------------------------------------------------------------------------------------------
	private ByUseSeriesContainer target;
	// endregion

	// -------------------------------------------------------------------------------------------

	// region Constructor
	// -------------------------------------------------------------------------------------------
	@UiThread
	public ByUseSeriesContainer_ViewBinding(ByUseSeriesContainer target) {
		// Uses the whole window as the search root, so R.id.tabs may sit anywhere in the
		// activity's view tree.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ByUseSeriesContainer_ViewBinding(ByUseSeriesContainer target, View source) {
		this.target = target;

		target.allTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'allTabs'", TabLayout.class);
	}
	// endregion

	@Override
	@CallSuper
	public void unbind() {
		ByUseSeriesContainer target = this.target;
		// The target is nulled before the field is cleared, so a second unbind call fails here
		// instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.allTabs = null;
	}
}
