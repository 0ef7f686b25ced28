/*
 * Forwards analytics events to the optional Kochava tracker. init checks that the tracker class
 * exists, reads the app GUID and debug flag from manifest meta-data, starts the shared Tracker and
 * then sets the initialized flag. Every tracking method returns at once while that flag is false.
 * Events are sent through typed Event builders with custom values copied from a map, or through
 * the Events singleton for name-only and string-payload events. Login success registers identity
 * links instead of sending an event.
 */
package sdk.integrations

import util.MetaDataReader
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventType
import com.kochava.tracker.events.EventTypeApi
import com.kochava.tracker.events.Events
import com.kochava.tracker.log.LogLevel

object KochavaTracker {

    /**
     * Becomes true only after startWithAppGuid is called with a non-empty GUID; nothing here
     * resets it.
     */
    private var initialized = false

    fun trackRegistration(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        Event.buildWithEventType(EventType.REGISTRATION_COMPLETE).setName("register_success").setCustomStringValue("uid", uid).setCustomStringValue("userName", userName).send()
    }

    fun init(context: Context) {
        // The Kochava SDK is optional; skip when it is not bundled
        try {
            Class.forName("com.kochava.tracker.Tracker")
        } catch (ignore: ClassNotFoundException) {
            return
        }
        val appGuid = MetaDataReader.readString(context, "kochava_app_guid")
        val message: String
        // A missing GUID only logs a message and leaves tracking disabled; the tracker is never
        // started.
        if (TextUtils.isEmpty(appGuid)) {
            message = "app_guid is empty"
        } else {
            val isDebug = MetaDataReader.readBoolean(context, "kochava_debug")
            // The kochava_debug meta-data flag selects TRACE logging; when it is absent or false,
            // INFO is used.
            val logLevel = if (isDebug) {
                LogLevel.TRACE
            } else {
                LogLevel.INFO
            }
            Tracker.getInstance().setLogLevel(logLevel)
            // The application context is passed rather than the caller's, so the tracker does not
            // keep a short-lived context such as an Activity alive.
            Tracker.getInstance().startWithAppGuid(context.applicationContext, appGuid)
            initialized = true
            message = "init"
        }
        Log.d("QGKochava", message)
    }

    fun trackEvent(eventType: EventTypeApi, name: String?, params: Map<String, Any>?) {
        if (!initialized) {
            return
        }
        Log.d("QGKochava", "track1 $eventType")
        val eventBuilder = Event.buildWithEventType(eventType)
        if (name != null) {
            eventBuilder.setName(name)
        }
        if (params != null) {
            // Only String, Boolean and Double values are copied, and any other type is dropped
            // without a log. For example, an Int 5 is skipped, so callers must pass numbers as
            // Double for them to be sent.
            for ((key, value) in params) {
                value.let {
                    when (value) {
                        is String -> {
                            eventBuilder.setCustomStringValue(key, value)
                        }
                        is Boolean -> {
                            eventBuilder.setCustomBoolValue(key, value)
                        }
                        is Double -> {
                            eventBuilder.setCustomNumberValue(key, value)
                        }
                    }
                }
            }
        }
        eventBuilder.send()
    }

    fun trackSimpleEvent(name: String?) {
        if (!initialized || name == null) {
            return
        }
        Log.d("QGKochava", "track2 " + name)
        Events.getInstance().send(name)
    }

    fun trackEventWithParams(name: String?, params: String) {
        if (!initialized || name == null) {
            return
        }
        Log.d("QGKochava", "track3 $name")
        Events.getInstance().sendWithString(name, params)
    }

    fun trackLoginSuccess(uid: String, userName: String, openType: String) {
        if (!initialized) {
            return
        }
        Log.d("QGKochava", "loginSuccess")
        // Links the install to both the user id and the login name under two separate identity
        // keys; no event is sent.
        Tracker.getInstance().registerIdentityLink("User ID", uid)
        Tracker.getInstance().registerIdentityLink("Login", userName)
    }

    fun trackPurchase(gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String, amount: Double, currency: String, purchase: Purchase?) {
        if (!initialized) {
            return
        }
        Log.d("QGKochava", "paySuccess")

        if (purchase != null) {
            // When a Play Billing purchase is present, its original JSON and signature are
            // attached as a Google Play receipt. Otherwise the same purchase event is sent with
            // only price, name and currency.
            Event.buildWithEventType(EventType.PURCHASE).setPrice(amount).setName(goodsName).setCurrency(currency).setGooglePlayReceipt(purchase.originalJson, purchase.signature).send()
        } else {
            Event.buildWithEventType(EventType.PURCHASE).setPrice(amount).setName(goodsName).setCurrency(currency).send()
        }
    }

    fun trackCustomEvent(name: String?, params: Map<String, Any>?) {
        if (!initialized) {
            return
        }
        Log.d("QGKochava", "track4 $name")
        // The log line is written even when name is null, but nothing is sent in that case. Params
        // go through the same String, Boolean and Double filter as trackEvent.
        if (name != null) {
            val eventBuilder = Event.buildWithEventName(name)
            if (params != null) {
                for ((key, value) in params) {
                    value.let {
                        when (value) {
                            is String -> {
                                eventBuilder.setCustomStringValue(key, value)
                            }
                            is Boolean -> {
                                eventBuilder.setCustomBoolValue(key, value)
                            }
                            is Double -> {
                                eventBuilder.setCustomNumberValue(key, value)
                            }
                        }
                    }
                }
            }
            eventBuilder.send()
        }
    }
}
