/*
 * Stand-in for Walker's WalkerFragment (com.goka.walker): one page of a ViewPager walkthrough. As a
 * listener of the pager, it works out from the scroll how much of its own page (a()) is in view
 * and has its WalkerLayout (z()) animate the children accordingly.
 */
package com.goka.walker;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

public abstract class WalkerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /** The position of this fragment's page in the pager. */
    protected abstract int a();

    /** The layout whose children move, or null before its view exists. */
    protected abstract WalkerLayout z();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        WalkerLayout layout = z();
        if (layout == null) {
            return;
        }
        if (position == a()) {
            layout.walk(1f - positionOffset);
        } else if (position + 1 == a()) {
            layout.walk(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
