/*
 * Stand-in for the Helpshift SDK. Records what it is given: the app id, domain and options it was
 * installed with, the logged-in user, the push token and the last push handled. Calls before
 * install are ignored.
 */
package com.helpshift;

import android.app.Application;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class Helpshift {
    private static String appId;
    private static String domain;
    private static Map<String, Object> options;
    private static Map<String, String> user;
    private static String pushToken;
    private static Map<String, String> lastPush;

    public static void install(Application application, String platformId, String domainName,
                               Map<String, Object> config) throws UnsupportedOSVersionException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw new UnsupportedOSVersionException("Android " + Build.VERSION.SDK_INT + " is not supported");
        }
        appId = platformId;
        domain = domainName;
        options = new HashMap<>(config);
    }

    public static void login(Map<String, String> userData) {
        if (appId != null) {
            user = new HashMap<>(userData);
        }
    }

    public static void logout() {
        user = null;
    }

    public static void registerPushToken(String token) {
        if (appId != null) {
            pushToken = token;
        }
    }

    /**
     * Only stores the payload; the Helpshift SDK would also show the notification it carries.
     */
    public static void handlePush(Map<String, String> data) {
        if (appId != null) {
            lastPush = data;
        }
    }

    /**
     * These getters exist only in this stub, for reading back what was recorded.
     */
    public static String getInstalledAppId() {
        return appId;
    }

    public static String getInstalledDomain() {
        return domain;
    }

    public static Map<String, Object> getInstalledOptions() {
        return options;
    }

    public static Map<String, String> getLoggedInUser() {
        return user;
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static Map<String, String> getLastPush() {
        return lastPush;
    }
}
