/* Stand-in for Firebase Crashlytics: records the collection flag it is given. */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private Boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** The last flag set, or null when none was. */
    public Boolean getCollectionEnabled() {
        return collectionEnabled;
    }
}
