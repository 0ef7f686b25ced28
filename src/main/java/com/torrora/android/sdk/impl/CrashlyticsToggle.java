/*
 * Singleton that turns Firebase Crashlytics data collection on or off when that library is on the
 * classpath. Every call logs the outcome.
 */
package com.torrora.android.sdk.impl;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsToggle {
    public static final CrashlyticsToggle instance = new CrashlyticsToggle();

    private CrashlyticsToggle() {
    }

    public final void setCrashlyticsDisabled(boolean disabled) {
        String message = "not include firebase crashlytics";
        try {
            // Crashlytics is optional; only touch it when it is on the classpath
            Class.forName("com.google.firebase.crashlytics.FirebaseCrashlytics");
            // Collection is set to the inverse of the argument, so passing true stops collection.
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!disabled);
            message = "set firebase crashlytics collect " + (!disabled);
        } catch (ClassNotFoundException e) {
        } catch (Exception e) {
            // Any other failure from getInstance or the setter is caught and its message logged
            // rather than thrown.
            message = "set firebase crashlytics collect ex " + e.getMessage();
        }
        Log.d("QGExtendImpl", message);
    }
}
