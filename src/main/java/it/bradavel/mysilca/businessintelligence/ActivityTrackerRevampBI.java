/*
 * Gives the same lifecycle screen tracking as the other activity base, but on the revamp activity
 * base. Resume records a screen entry through TrackerBI and keeps the Screen. Pause or destroy
 * records its exit once and then clears the field.
 */
package it.bradavel.mysilca.businessintelligence;

import android.support.annotation.CallSuper;

import it.bradavel.mysilca.businessintelligence.models.Screen;
import it.bradavel.mysilca.revamp.shared.AppCompatActivityExtRevamp;

public abstract class ActivityTrackerRevampBI extends AppCompatActivityExtRevamp implements ITrackerBIElement
{
	private Screen mScreen;

	protected void startScreenTracking()
	{
		mScreen = TrackerBI.getInstance().trackScreenEnter(getTrackingName(), getTrackingExtra());
	}

	protected void stopScreenTracking()
	{
		if (mScreen != null) {
			TrackerBI.getInstance().trackScreenExit(mScreen);
			mScreen = null;
		}
	}

	@Override
	public abstract String getTrackingExtra();

	@Override
	public abstract String getTrackingName();

	@Override
	@CallSuper
	protected void onDestroy()
	{
		stopScreenTracking();
		super.onDestroy();
	}

	@Override
	@CallSuper
	protected void onPause()
	{
		stopScreenTracking();
		super.onPause();
	}

	@Override
	@CallSuper
	protected void onResume() {
		// The entry is recorded before super.onResume runs, and each resume creates a new Screen
		// row rather than reopening the previous one.
		startScreenTracking();
		super.onResume();
	}
}
