/*
 * Starts a local GameServer, points the SDK at it through the qg_server_url manifest meta-data,
 * and inits QuickGameManager with product code "demo". The init callback appends plain strings to
 * the static events list, which tests then compare against. idle() drives Robolectric's paused
 * main looper until both the looper and ApiClient have nothing left, because SDK answers arrive
 * from other threads. launchNextStarted and resetBridge let a test follow an activity the SDK
 * started, and give the script bridge a fresh start. events is static and shared by every test;
 * initSdk clears it, and tests may clear it again.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.cocos.lib.JsbBridgeWrapper;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.http.ApiClient;
import com.torrora.android.sdk.model.QGUserHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.GameServer;

/** Starts the server stand-in, inits the SDK against it, and runs the main looper. */
public final class SdkTestSupport {
    /** What the SDK told the game: "init true|false msg", "login state uid", "logout". */
    public static final List<String> events = new ArrayList<>();

    private SdkTestSupport() {
    }

    /**
     * setMeta has to come before initSdk so that this very init reads the server's URL; the caller
     * gets the server back so it can stop it.
     */
    public static GameServer startServerAndInit(Activity activity) {
        GameServer server = GameServer.start();
        setMeta(activity.getApplication(), "qg_server_url", server.url());
        initSdk(activity, "demo");
        return server;
    }

    /** Inits the SDK for that product with a callback that records into events. */
    public static void initSdk(Activity activity, String productCode) {
        // Only callbacks from this init onward are kept, so earlier tests' entries never leak into
        // assertions.
        events.clear();
        QuickGameManager.getInstance().init(activity, productCode, new QuickGameManager.SDKCallback() {
            public void onInitFinished(boolean ok, String message) {
                events.add("init " + ok + " " + message);
            }

            public void onLoginFinished(QGUserData user, QGUserHolder holder) {
                // A failed login can pass a null user, which is recorded as "login <state> null".
                events.add("login " + holder.getStateCode() + " " + (user == null ? null : user.getUid()));
            }

            public void onLogout() {
                events.add("logout");
            }

            // Subscription callbacks are left out of events.
            public void onGooglePlaySub(String goodsId, String order, boolean renewing, boolean acknowledged) {
            }
        });
        // Returns only after init's requests have settled, so the caller sees a finished init.
        idle();
    }

    /** Sets a manifest meta-data value; ConfigManager reads it at the next init. */
    public static void setMeta(Application app, String key, String value) {
        // Edits Robolectric's in-memory package info for this app, which is what
        // getApplicationInfo later returns with its metaData.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // metaData is null when the manifest declares none, so a Bundle is created before the
        // first put.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }

    /** Runs the main looper until it and the SDK's requests (and other threads' work) are done. */
    public static void idle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A 15 s cap keeps a request that never finishes from hanging the test; when it runs out
        // the method just returns and the test's own assertions fail.
        long end = System.currentTimeMillis() + 15000;
        // quiet counts consecutive passes that found no work, and any busy pass resets it to 0.
        // Three quiet passes in a row are needed: for example, a response a network thread posts
        // between two passes turns 2 back into 0.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            main.idle();
            quiet = ApiClient.pendingRequests() == 0 && main.isIdle() ? quiet + 1 : 0;
            try {
                // The pause gives background threads time to finish and post their results before
                // the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and waiting stops early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Launches, as Android would, the next activity of this app that was started; null when none. Idle after. */
    public static Activity launchNextStarted() {
        Intent intent;
        // Started intents with no component, such as implicit ones, are dropped; the loop ends at
        // the first explicit intent or when the queue is empty.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        if (intent == null) {
            return null;
        }
        try {
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume with this intent as its
            // getIntent().
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new engine start: the bridge forgets the listeners of earlier tests. */
    public static void resetBridge() {
        // Without this, listeners left from earlier tests would also hear events sent through the
        // shared bridge singleton.
        JsbBridgeWrapper.getInstance().removeAllListeners();
    }
}
