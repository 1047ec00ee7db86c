/*
 * Ties screen-time tracking to the activity lifecycle. On resume it records a screen entry through
 * the shared TrackerBI, using the subclass's tracking name and extra, and keeps the returned
 * Screen. On pause or destroy it records that Screen's exit.
 */
package it.bradavel.mysilca.businessintelligence;

import android.support.annotation.CallSuper;

import it.bradavel.mysilca.businessintelligence.models.Screen;
import it.bradavel.mysilca.shared.AppCompatActivityExt;

public abstract class ActivityTrackerBI extends AppCompatActivityExt implements ITrackerBIElement
{
	private Screen mScreen;

	protected void startScreenTracking()
	{
		mScreen = TrackerBI.getInstance().trackScreenEnter(getTrackingName(), getTrackingExtra());
	}

	protected void stopScreenTracking()
	{
		// A second stop finds the field null and records nothing, so the exit is never written
		// twice, for example when onDestroy follows onPause.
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
		startScreenTracking();
		super.onResume();
	}
}
