/*
 * Fragment version of the activity trackers. onResume records a screen entry through TrackerBI and
 * keeps the Screen. onPause records its exit and clears the field, and onDestroy records an exit
 * only while a Screen is still held.
 */
package it.bradavel.mysilca.businessintelligence;

import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;

import it.bradavel.mysilca.businessintelligence.models.Screen;

public abstract class FragmentTrackerBI extends Fragment implements ITrackerBIElement
{
	private Screen mScreen;

	@Override
	@CallSuper
	public void onDestroy()
	{
		// Null before the first onResume and after onPause, which skips the exit.
		if (mScreen != null) {
			TrackerBI.getInstance().trackScreenExit(mScreen);
		}
		super.onDestroy();
	}

	@Override
	@CallSuper
	public void onPause()
	{
		if (mScreen != null) {
			TrackerBI.getInstance().trackScreenExit(mScreen);
			mScreen = null;
		}
		super.onPause();
	}

	@Override
	@CallSuper
	public void onResume() {
		mScreen = TrackerBI.getInstance().trackScreenEnter(getTrackingName(), getTrackingExtra());
		super.onResume();
	}
}
