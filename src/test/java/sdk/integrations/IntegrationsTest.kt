/*
 * Checks the SDK's wrappers around Helpshift, Kochava and Crashlytics, together with its own
 * config pieces: callback defaults, login-type pruning, pay-type parsing, lenient JSON type
 * adapters and the saved token list. meta writes the app's manifest metadata through the package
 * manager shadow. HelpshiftHelper, KochavaTracker and ConfigManager read that metadata on init or
 * load, so meta has to be called before them. Library state is read back through getters on
 * Helpshift, Tracker and FirebaseCrashlytics.
 */
package sdk.integrations

import android.os.Bundle
import app.sdk.callbacks.ConfigManager
import app.sdk.callbacks.NoOpFirebaseCallback
import app.sdk.callbacks.SdkCallbacks
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.helpshift.Helpshift
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.EventType
import com.kochava.tracker.log.LogLevel
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.*
import com.torrora.android.sdk.impl.CrashlyticsToggle
import com.torrora.android.sdk.listener.LoginEventTraceListener
import com.torrora.android.sdk.model.LocalToken
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.StringReader

@RunWith(RobolectricTestRunner::class)
class IntegrationsTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun meta(vararg pairs: Pair<String, Any>) {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
        // Creates the metadata bundle when the app has none, so later calls add to the same
        // bundle.
        val bundle = info.metaData ?: Bundle().also { info.metaData = it }
        // Ints are stored as ints, as the orientation is; anything else is stored as its string,
        // so true becomes the string "true".
        pairs.forEach { (k, v) -> if (v is Int) bundle.putInt(k, v) else bundle.putString(k, v.toString()) }
    }

    @Test
    fun helpshiftInstallsOnlyWithIdAndDomain() {
        // Without an id and a domain in the metadata, init installs nothing and login sets no
        // user.
        HelpshiftHelper.init(app)
        HelpshiftHelper.login("u1", "Ann")
        assertNull(Helpshift.getInstalledAppId())
        assertNull(Helpshift.getLoggedInUser())
        meta("HS_App_Id" to "hs-app", "HS_Domain_Name" to "demo.example", "HS_ScreenOrientation" to 1,
            "HS_NotificationIcon" to "qg_ic_alert", "HS_NotificationChannelId" to "ch1")
        HelpshiftHelper.init(app)
        HelpshiftHelper.login("u1", "Ann")
        HelpshiftHelper.registerPushToken("push-1")
        HelpshiftHelper.handlePush(mapOf("origin" to "helpshift"))
        assertEquals("hs-app demo.example", Helpshift.getInstalledAppId() + " " + Helpshift.getInstalledDomain())
        // The options turn in-app notifications and logging off, pass the orientation 1 through,
        // and resolve the icon name to its drawable id.
        assertEquals(mapOf("enableInAppNotification" to false, "screenOrientation" to 1, "enableLogging" to false,
            "notificationIcon" to R.drawable.qg_ic_alert, "notificationChannelId" to "ch1"), Helpshift.getInstalledOptions())
        assertEquals(mapOf("userId" to "u1", "userName" to "Ann"), Helpshift.getLoggedInUser())
        assertEquals("push-1", Helpshift.getPushToken())
        assertEquals(mapOf("origin" to "helpshift"), Helpshift.getLastPush())
        HelpshiftHelper.logout()
        assertNull(Helpshift.getLoggedInUser())
    }

    @Test
    fun kochavaSendsEventsWithStringBooleanAndDoubleValuesOnly() {
        meta("kochava_app_guid" to "ko-guid", "kochava_debug" to "true")
        KochavaTracker.init(app)
        val tracker = Tracker.getInstance()
        assertEquals("ko-guid", tracker.appGuid)
        assertEquals(LogLevel.TRACE, tracker.logLevel)
        tracker.events.clear()
        // Only strings, booleans and doubles are passed on, so the Int 5 is dropped; the event
        // name is added under the name key.
        KochavaTracker.trackEvent(EventType.PURCHASE, "buy", mapOf("s" to "a", "b" to true, "d" to 5.0, "i" to 5))
        KochavaTracker.trackCustomEvent("custom", mapOf("i" to 5L, "d" to 1.5))
        // A null custom name sends no event, so no second entry with d=1.5 appears.
        KochavaTracker.trackCustomEvent(null, mapOf("d" to 1.5))
        // trackLoginSuccess below adds no event, but the user id and name end up as the identity
        // links asserted last.
        KochavaTracker.trackRegistration("u1", "Ann", "1")
        KochavaTracker.trackSimpleEvent("level")
        KochavaTracker.trackEventWithParams("params", "{\"k\":1}")
        // With a purchase, its JSON and signature are added as receipt_data and receipt_signature;
        // with null, both are left out.
        KochavaTracker.trackPurchase("g1", "q1", "sku", "Gem", 0.99, "USD", Purchase("{\"id\":1}", "sig"))
        KochavaTracker.trackPurchase("g2", "q2", "sku", "Gem", 0.99, "USD", null)
        KochavaTracker.trackLoginSuccess("u1", "Ann", "1")
        assertEquals(listOf("Purchase {name=buy, s=a, b=true, d=5.0}", "custom {d=1.5}",
            "Registration Complete {name=register_success, uid=u1, userName=Ann}", "level {}", "params {data={\"k\":1}}",
            "Purchase {price=0.99, name=Gem, currency=USD, receipt_data={\"id\":1}, receipt_signature=sig}",
            "Purchase {price=0.99, name=Gem, currency=USD}"), tracker.events.map { "${it.eventName} ${it.values}" })
        assertEquals(mapOf("User ID" to "u1", "Login" to "Ann"), tracker.identityLinks)
    }

    @Test
    fun crashlyticsCollectsUnlessDisabled() {
        // Disabling turns collection off, and enabling turns it back on.
        CrashlyticsToggle.instance.setCrashlyticsDisabled(true)
        assertEquals(false, FirebaseCrashlytics.getInstance().collectionEnabled)
        CrashlyticsToggle.instance.setCrashlyticsDisabled(false)
        assertEquals(true, FirebaseCrashlytics.getInstance().collectionEnabled)
    }

    @Test
    fun callbacksFallBackUntilSet() {
        // Before anything is set, the Firebase callback is a no-op object and the third-login
        // listener is null.
        assertTrue(SdkCallbacks.getFirebaseCallback() is NoOpFirebaseCallback)
        assertNull(SdkCallbacks.getThirdLoginListener())
        val trace = LoginEventTraceListener { _, _ -> }
        SdkCallbacks.setLoginEventTraceListener(trace)
        assertSame(trace, SdkCallbacks.getLoginEventTraceListener())
    }

    /**
     * Builds init data with every field at its default, except the email-removal node flag and the
     * login-type list.
     */
    private fun initData(removeEmail: Boolean, vararg types: String) =
        InitData(Version(), ProductConfig(), "", emptyList(), 0, false, "", false, Nodes(removeEmail), types.toMutableList())

    @Test
    fun loginTypesArePrunedBySwitchAndLibrary() {
        meta("qg_google_enabled" to "false")
        ConfigManager.getInstance().load(app)
        val off = initData(true, "1", "6", "8", "9", "14", "17", "19", "24")
        // With Google off and email removed, only 1, 14, 19 and 24 survive, and the static show
        // flags are set to match.
        off.checkLoginTypes()
        assertEquals(listOf("1", "14", "19", "24"), off.loginTypes)
        assertEquals(listOf(false, false, false, false, true, true, true, true),
            with(InitData) { listOf(showEmailLogin, showGoogleLogin, showFBLogin, showNaverLogin, showVKLogin, showHuaweiLogin, showQooLogin, showGuestLogin) })
        meta("qg_google_enabled" to "true", "qg_facebook_enabled" to "true")
        ConfigManager.getInstance().load(app)
        val on = initData(false, "6", "8", "17", "16")
        on.checkLoginTypes()
        // With both switches on, 16 is dropped, and the flags for Google, Facebook, Play Games and
        // email are all set.
        assertEquals(listOf("6", "8", "17"), on.loginTypes)
        assertTrue(InitData.showGoogleLogin && InitData.showFBLogin && InitData.showPlayGameLogin && InitData.showEmailLogin)
        // The flags are static on InitData, so they persist between calls; even an empty list with
        // email removed sets the email flag back to true.
        InitData.showEmailLogin = false
        initData(true).checkLoginTypes()
        assertTrue(InitData.showEmailLogin)
    }

    @Test
    fun payTypesAreParsed() {
        val data = InitData()
        data.setPayWayItems("[{\"payType\":\"3\",\"name\":\"card\"}]")
        // A null value leaves the list parsed earlier in place.
        data.setPayWayItems(null)
        assertEquals(listOf(PayType("3", "card")), data.payWayItems)
    }

    private fun <T> TypeAdapter<T>.readAll(vararg json: String) = json.map { fromJson(it) }

    @Test
    fun adaptersReadNumbersStringsAndNulls() {
        // Each adapter treats one marker as true: 1 or "TRUE" for the first, 0 for the second and
        // 2 for the third; other values and null read false, and " 0" with a leading space reads
        // false.
        assertEquals(listOf(true, false, true, true, false, false), BooleanTypeAdapter().readAll("1", "0", "\"1\"", "\"TRUE\"", "\"0\"", "null"))
        assertEquals(listOf(true, false, true, false, false), BooleanType0Adapter().readAll("0", "1", "\"0\"", "\" 0\"", "null"))
        assertEquals(listOf(true, false, true, false, false), BooleanType2Adapter().readAll("2", "1", "\"2\"", "\"1\"", "null"))
        // Numbers and numeric strings read as longs, while a decimal string and null read 0.
        assertEquals(listOf(12L, 34L, 0L, 0L), LongTypeAdapter().readAll("12", "\"34\"", "\"1.5\"", "null"))
        // A value read as the fallback is consumed, so the next one is read in its place.
        val reader = JsonReader(StringReader("[null,{},[],3,{}]"))
        reader.beginArray()
        // null, an object and an array each read 0, then 3 reads as itself; the last object reads
        // false.
        assertEquals(listOf(0L, 0L, 0L, 3L), List(4) { LongTypeAdapter().read(reader) })
        assertEquals(false, BooleanTypeAdapter().read(reader))
        reader.endArray()
    }

    @Test
    fun localTokenKeepsItsList() {
        val token = LocalToken()
        // A new token has an empty first token.
        assertEquals("", token.firstToken)
        token.setTokensFromJson("[\"t1\",\"t2\"]")
        // Setting an empty list keeps the earlier t1.
        token.setTokens(arrayListOf())
        assertEquals("t1", token.firstToken)
        // Unparseable JSON empties the list.
        token.setTokensFromJson("not json")
        assertEquals(listOf<String>(), token.tokens)
        token.setTokens(arrayListOf("t3"))
        assertEquals("t3", token.firstToken)
    }
}
