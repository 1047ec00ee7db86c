/*
 * A dialog fragment base whose onPause and onResume only call the superclass, so it records no
 * tracking of its own.
 */
package it.bradavel.mysilca.businessintelligence;

import android.support.annotation.CallSuper;
import android.support.v4.app.DialogFragment;

public class DialogFragmentTracker extends DialogFragment
{
	@Override
	@CallSuper
	public void onPause()
	{
		super.onPause();
	}

	@Override
	@CallSuper
	public void onResume()
	{
		super.onResume();
	}
}
