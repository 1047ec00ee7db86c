/*
 * Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics): the
 * per-process analytics instance that makes Trackers. Nothing is sent anywhere; Trackers log the
 * hits they are given.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private boolean dryRun;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    boolean isDryRun() {
        return dryRun;
    }

    /** A tracker for the configuration resource given (an XML resource id). */
    public Tracker newTracker(int configResId) {
        return new Tracker(this, configResId);
    }
}
