package it.bradavel.mysilca.utilities;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that runs every scroll in the same time, whatever the distance. Set as a ViewPager's
 * scroller, it gives page changes one fixed, slower speed.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * Duration of every scroll, in milliseconds.
     */
    private static final int DURATION = 800;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration asked by the caller is ignored.
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
