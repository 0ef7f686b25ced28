/*
 * Wraps the AppLovin MAX SDK in a singleton. init checks that the SDK classes are present and
 * starts the SDK. The load methods create banner, interstitial and rewarded ads and forward SDK
 * callbacks to the caller's listener, and the show methods display an ad once it is ready. The
 * sdkAvailable flag set by init gates loadRewarded and both show methods, which return silently
 * until init has found the SDK.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.torrora.android.sdk.listener.ApplovinInterstitialAdListener
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener

object AppLovinAds {

    /**
     * Becomes true only inside init once the SDK class resolves, and stays false if init is never
     * called.
     */
    private var sdkAvailable = false

    /**
     * This is the completion callback passed to initializeSdk; it only logs, so nothing waits for
     * initialization to finish.
     */
    private fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        Log.d("QGApplovinImpl", "init finish")
    }

    fun loadBanner(activity: Activity, adUnitID: String, rootView: ViewGroup, listener: MaxAdViewAdListener?) {
        val  mAdView = MaxAdView(adUnitID, activity)
        mAdView.setListener(listener)
        // The view is sized to full width and content height and added to rootView before loadAd,
        // so it holds its place in the layout while the ad loads; the listener may be null.
        mAdView.setLayoutParams(FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
        rootView.addView(mAdView)
        mAdView.loadAd()
    }

    fun loadInterstitial(activity: Activity,adUnitID:String, listener: ApplovinInterstitialAdListener?) {
        val  ad = MaxInterstitialAd(adUnitID, activity)
        ad.setListener(object : MaxAdListener {
            override fun onAdLoaded(p0: MaxAd) {
                listener?.onAdLoaded(p0)
                // Besides the generic loaded callback, the caller receives the MaxInterstitialAd
                // itself, which is what showInterstitial takes.
                listener?.onInterstitialAdLoaded(ad)
            }
            override fun onAdDisplayed(p0: MaxAd) {
                listener?.onAdDisplayed(p0)
            }
            override fun onAdHidden(p0: MaxAd) {
                listener?.onAdHidden(p0)
            }
            override fun onAdClicked(p0: MaxAd) {
                listener?.onAdClicked(p0)
            }
            override fun onAdLoadFailed(p0: String, p1: MaxError) {
                listener?.onAdLoadFailed(p0,p1)
            }
            override fun onAdDisplayFailed(p0: MaxAd, p1: MaxError) {
                listener?.onAdDisplayFailed(p0,p1)
            }
        })
        ad.loadAd()
    }

    fun loadRewarded(activity: Activity,adUnitID:String, listener: ApplovinRewardedAdListener?) {
        Log.d("QGApplovinImpl", "loadAd ${adUnitID}")
        if(!sdkAvailable) return
        val ad = MaxRewardedAd.getInstance(adUnitID, activity)
        // The retry counter is local to this call, because each loadRewarded call builds a new
        // listener that captures its own counter.
        var loadCount=0
        ad.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(maxAd: MaxAd) {
                Log.d("QGApplovinImpl", "onAdLoaded")
                listener?.onAdLoaded(maxAd)
                listener?.onRewardedAdLoaded(ad)
            }
            override fun onAdDisplayed(maxAd: MaxAd) {
                Log.d("QGApplovinImpl", "onAdDisplayed")
                listener?.onAdDisplayed(maxAd)
            }
            override fun onAdHidden(maxAd: MaxAd) {
                Log.d("QGApplovinImpl", "onAdHidden")
                listener?.onAdHidden(maxAd)
            }

            override fun onAdClicked(maxAd: MaxAd) {
                Log.d("QGApplovinImpl", "onAdClicked")
                listener?.onAdClicked(maxAd)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                // Failures seen with loadCount 0 and 1 schedule a reload and raise the count to 1
                // and 2, so only the third failure in a row reaches the listener.
                if (loadCount < 2) {
                    // retry
                    Log.d("QGApplovinImpl", "onAdLoadFailed retry ${loadCount}")
                    // The reload runs on the main thread 2000 ms later, but loadCount is raised
                    // immediately, before that reload fires.
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        ad.loadAd()
                    }, 2000)
                    loadCount++
                } else {
                    Log.d("QGApplovinImpl", "onAdLoadFailed")
                    listener?.onAdLoadFailed(adUnitId, error)
                }
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                Log.d("QGApplovinImpl", "onAdDisplayFailed")
                listener?.onAdDisplayFailed(ad, error)
            }

            override fun onUserRewarded(maxAd: MaxAd, maxReward: MaxReward) {
                Log.d("QGApplovinImpl", "onUserRewarded ${maxReward.amount}  ${maxReward.label}")
                listener?.onUserRewarded(maxAd, maxReward)
            }

        })
        ad.loadAd()
    }

    fun init(context: Context){
        try {
            // Looking the class up by name detects whether the AppLovin library is on the
            // classpath; if it is missing, init returns before any SDK call.
            Class.forName("com.applovin.sdk.AppLovinSdk")
            sdkAvailable = true
        } catch (e: Exception) {
            Log.d("QGApplovinImpl", "not found sdk library")
            return
        }
        AppLovinSdk.getInstance(context).setMediationProvider("max")
        AppLovinSdk.initializeSdk(context,::onSdkInitialized)
    }

    fun showInterstitial(interstitialAd: MaxInterstitialAd) {
        if(sdkAvailable){
            // If the ad has not finished loading, nothing happens and nothing is logged or
            // reported.
            if (interstitialAd.isReady) {
                interstitialAd.showAd()
            }
        }
    }

    fun showRewarded(rewardedAd: MaxRewardedAd) {
        if(!sdkAvailable) return
        if (rewardedAd.isReady) {
            rewardedAd.showAd()
        } else {
            Log.d("QGApplovinImpl", "show RewardedAd not ready")
        }
    }
}
