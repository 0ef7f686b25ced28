/*
 * Drives rewarded-ad code under Robolectric and checks each ad network's loader and the shared
 * RewardedAdItem by the order of the listener calls they make. Every listener is a reflective
 * proxy built by recorder: it appends the called method's name to events and keeps that call's
 * first argument in args under the same name, so one assertion on events covers a whole sequence.
 * RewardedAdItem picks its network from the ad channel that channel writes into the init data, so
 * channel is called before any item is built. Queued main-looper work runs only when a test calls
 * idle or idleFor, which is what lets timing be asserted.
 */
package ads

import android.app.Activity
import android.os.Looper
import app.ads.AppLovinAds
import app.sdk.callbacks.InitDataProvider
import com.applovin.mediation.ads.MaxRewardedAd
import com.cocos.game.SAGIQuick
import com.cocos.lib.JsbBridgeWrapper
import com.facebook.ads.RewardedVideoAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.torrora.android.sdk.bean.RewardedAdItem
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.http.bean.ProductConfig
import com.torrora.android.sdk.listener.*
import com.tradplus.ads.open.reward.TPReward
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration
import server.GameServer
import testutil.SdkTestSupport

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * JUnit makes a fresh instance for each test, so activity, events and args start empty in
     * every test.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Posted and delayed tasks run only when a test idles this shadow, and idleFor also moves the
     * fake clock forward by the given time.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    private val events = ArrayList<String>()
    /**
     * Keyed by method name, so a later call of the same method overwrites the earlier argument;
     * the MAX test reads the loaded ad back from here.
     */
    private val args = HashMap<String, Any?>()

    /** A listener of any of the ad interfaces that writes down each event it hears. */
    private fun <T> recorder(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a ->
        events.add(m.name)
        // firstOrNull covers methods without parameters, which the proxy receives as a null array.
        args[m.name] = a?.firstOrNull()
        // Every recorded call answers null, which suits the void listener methods these tests use.
        null
    })

    /**
     * Replaces the whole init data with defaults except the ad channel; the empty name is used to
     * select no network.
     */
    private fun channel(name: String) =
        InitDataProvider.setInitData(InitData().copy(productConfig = ProductConfig(adChannel = name)))

    /**
     * Shared by every RewardedAdItem in a test, so all items report into the one events list in
     * call order.
     */
    private val qg by lazy { recorder(QGRewardAdListener::class.java) }

    @Test
    fun scriptAdActionAnswers1006BeforeALoadThenTheRewardAndReloadsWhenHidden() {
        // The server has to be running before its URL goes into the app metadata that SAGIQuick
        // reads on init.
        val server = GameServer.start()
        SdkTestSupport.resetBridge()
        SdkTestSupport.setMeta(activity.application, "qg_server_url", server.url())
        val bridge = JsbBridgeWrapper.getInstance()
        // Only answers to the ad action are recorded, as code followed by data; JSONObject.get
        // renders a missing data value as null and an empty one as nothing.
        bridge.addScriptResultListener("sagi-action-result") {
            val r = JSONObject(it)
            if (r.getString("action") == "ad") events.add("${r.getInt("code")} ${r.get("data")}")
        }
        SAGIQuick().init(activity)
        // Three ad requests in a row; the expected answers show that only the first one comes
        // before an ad is ready.
        repeat(3) {
            bridge.dispatchEventToNative("sagi-action", "{\"action\":\"ad\"}")
            // Idling after each dispatch lets the asynchronous answer arrive before the next
            // request is sent.
            SdkTestSupport.idle()
        }
        server.stop()
        assertEquals(listOf("1006 null", "0 ", "0 "), events)
    }

    @Test
    fun rewardedLoadRetriesTwice2000MsApartBeforeTheListenerHearsTheFailure() {
        // The empty unit id makes every load attempt fail, which is what lets the retry timing be
        // measured.
        AppLovinAds.init(activity)
        AppLovinAds.loadRewarded(activity, "", recorder(ApplovinRewardedAdListener::class.java))
        // Runs only what is due now: the first attempt fails, but the listener hears nothing yet.
        looper.idle()
        // Two retries 2000 ms apart put the final failure at 4000 ms, so at 3999 ms the list is
        // still empty.
        looper.idleFor(Duration.ofMillis(3999))
        assertEquals(emptyList<String>(), events)
        // The last millisecond reaches 4000 ms and delivers exactly one failure.
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf("onAdLoadFailed"), events)
        // Ten more seconds bring no further call, so no retry follows the reported failure.
        looper.idleFor(Duration.ofSeconds(10))
        assertEquals(listOf("onAdLoadFailed"), events)
    }

    @Test
    fun admobItemReportsToTheQgListenerAndFailsASecondShow() {
        channel("admob")
        // An ad object that was never loaded is enough for the admob item to show.
        val item = RewardedAdItem(RewardedAd(), qg)
        item.showAd(activity)
        // One show reports start, impression, reward and close to the QG listener, in that order.
        assertEquals(listOf("onAdVideoStart", "onAdImpression", "onAdReward", "onAdClosed"), events)
        events.clear()
        item.showAd(activity)
        // A second show on the same item reports onAdVideoError and nothing else.
        assertEquals(listOf("onAdVideoError"), events)
    }

    @Test
    fun maxItemShowsTheLoadedAdOnce() {
        channel("max")
        AppLovinAds.init(activity)
        AppLovinAds.loadRewarded(activity, "unit", recorder(ApplovinRewardedAdListener::class.java))
        // Running the looper delivers the load, and onRewardedAdLoaded carries the ad as its
        // argument.
        looper.idle()
        val ad = args["onRewardedAdLoaded"] as MaxRewardedAd
        assertTrue(ad.isReady)
        // Both items wrap the same ad, but the expected list holds a single display, and the ad is
        // no longer ready afterwards.
        RewardedAdItem(ad, qg).showAd(activity)
        RewardedAdItem(ad, qg).showAd(activity)
        assertEquals(listOf("onAdLoaded", "onRewardedAdLoaded", "onAdDisplayed", "onUserRewarded", "onAdHidden"), events)
        assertFalse(ad.isReady)
    }

    @Test
    fun tradPlusItemShowsAReadyAdOnce() {
        channel("tradplus")
        val ad = TPReward(activity, "unit")
        ad.setAdListener(recorder(TradPlusRewardAdListener::class.java))
        // Shown before loadAd, while the ad is not ready, this item records nothing.
        RewardedAdItem(ad, qg).showAd(activity)
        ad.loadAd()
        looper.idle()
        // After the load, the first item shows the ad and the second adds nothing.
        RewardedAdItem(ad, qg).showAd(activity)
        RewardedAdItem(ad, qg).showAd(activity)
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdReward", "onAdClosed"), events)
    }

    @Test
    fun metaItemShowsALoadedValidAdOnce() {
        channel("meta")
        val ad = RewardedVideoAd(activity, "unit")
        ad.setAdListener(recorder(FbRewardedVideoAdListener::class.java))
        // The show comes before the looper runs the load, so it records nothing.
        ad.loadAd()
        RewardedAdItem(ad, qg).showAd(activity)
        looper.idle()
        RewardedAdItem(ad, qg).showAd(activity)
        RewardedAdItem(ad, qg).showAd(activity)
        assertEquals(listOf("onAdLoaded", "onAdImpression", "onAdReward", "onAdClosed"), events)
    }

    @Test
    fun noChannelShowsNothing() {
        // With an empty channel the item shows nothing, even though the ad has loaded and stays
        // ready.
        channel("")
        val ad = TPReward(activity, "unit")
        ad.setAdListener(recorder(TradPlusRewardAdListener::class.java))
        ad.loadAd()
        looper.idle()
        RewardedAdItem(ad, qg).showAd(activity)
        assertEquals(listOf("onAdLoaded"), events)
        assertTrue(ad.isReady)
    }
}
