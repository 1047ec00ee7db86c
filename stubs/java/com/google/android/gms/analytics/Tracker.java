/*
 * Stand-in for Google Analytics' Tracker: keeps the parameters set on it and logs each hit sent,
 * merged with them, instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final int configResId;
    private final Map<String, String> params = new HashMap<>();

    Tracker(GoogleAnalytics analytics, int configResId) {
        this.analytics = analytics;
        this.configResId = configResId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        set("&ate", enabled ? "1" : "0");
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        Log.d("GoogleAnalytics", (analytics.isDryRun() ? "dry run " : "") + "hit for tracker 0x"
                + Integer.toHexString(configResId) + ": " + merged);
    }
}
