/*
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): the crash-reporting kit. Once
 * started through Fabric.with with an enabled core, logged exceptions are written to the log
 * instead of being reported.
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    public static void logException(Throwable throwable) {
        Crashlytics crashlytics = Fabric.getKit(Crashlytics.class);
        if (crashlytics == null) {
            Log.w("Crashlytics", "Crashlytics must be initialized by calling Fabric.with(Context) prior to logging exceptions.");
        } else if (!crashlytics.core.isDisabled()) {
            Log.e("Crashlytics", "non-fatal exception", throwable);
        }
    }

    public static class Builder {

        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
