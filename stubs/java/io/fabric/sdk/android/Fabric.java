/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric): keeps the kits the app starts with
 * Fabric.with, so a kit (Crashlytics) can tell whether it was started.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {

    private static Fabric sInstance;

    private final Map<Class<? extends Kit>, Kit> kits = new HashMap<>();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric();
        }
        for (Kit kit : kits) {
            sInstance.kits.put(kit.getClass(), kit);
        }
        return sInstance;
    }

    /** The started kit of that class, or null when Fabric.with has not started one. */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        return sInstance == null ? null : kitClass.cast(sInstance.kits.get(kitClass));
    }
}
