/*
 * Stand-in for the QooApp open SDK. The QooApp user is the one a test or the example signs in with
 * signInAccount; logout needs initialize first and a signed-in user, else it answers an error.
 */
package com.qooapp.opensdk;

import android.app.Activity;

import com.qooapp.opensdk.common.QooAppCallback;

public final class QooAppOpenSDK {
    private static final QooAppOpenSDK INSTANCE = new QooAppOpenSDK();
    private static boolean initialized;
    private static String userId;

    public static void signInAccount(String id) {
        userId = id;
    }

    public static QooAppOpenSDK getInstance() {
        return INSTANCE;
    }

    public static void initialize(QooAppCallback callback, Activity activity) {
        initialized = true;
        callback.onSuccess("{\"code\":0}");
    }

    public void logout(QooAppCallback callback, Activity activity) {
        if (!initialized) {
            callback.onError("not initialized");
        } else if (userId == null) {
            callback.onError("not logged in");
        } else {
            userId = null;
            callback.onSuccess("{\"code\":0}");
        }
    }
}
