/*
 * Extends InformationFragment's binding, so the parent constructor binds the parent's mTextFeature
 * and this one binds FaqFragment's own hiding field to the same text_feature view. unbind clears
 * the child field first and then lets the parent clear its own.
 */
package it.bradavel.mysilca.revamp.features.products;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import it.bradavel.mysilca.R;

public class FaqFragment_ViewBinding extends InformationFragment_ViewBinding {
	// region Private Fields
	// -------------------------------------------------------------------------------------------
	private FaqFragment target;
	// endregion

	// -------------------------------------------------------------------------------------------

	// region Constructor
	// -------------------------------------------------------------------------------------------
	@UiThread
	public FaqFragment_ViewBinding(FaqFragment target, View source) {
		// Runs first so the inherited field is bound before the subclass field.
		super(target, source);
		this.target = target;

		target.mTextFeature = Utils.findRequiredViewAsType(source, R.id.text_feature, "field 'mTextFeature'", TextView.class);
	}
	// endregion

	@Override
	public void unbind() {
		FaqFragment target = this.target;
		// A repeated call throws here before super.unbind is reached.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTextFeature = null;

		// Also clears the parent's hidden field, as the parent's @CallSuper requires.
		super.unbind();
	}
}
