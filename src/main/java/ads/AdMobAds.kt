/*
 * Shows AdMob rewarded and interstitial ads that the caller has already loaded. Each method
 * returns early with a debug log when handed null. Otherwise it attaches the caller's full-screen
 * callback and shows the ad over the given activity.
 */
package ads

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

object AdMobAds {

    fun showRewarded(activity: Activity, ad: RewardedAd?, callback: FullScreenContentCallback,
                     listener: OnUserEarnedRewardListener) {
        if (ad == null) {
            Log.d("QGAdMobAds", "show RewardedAd not loaded")
            return
        }
        // Attached before show, so the callback is already in place when the ad starts reporting
        // its full-screen events.
        ad.setFullScreenContentCallback(callback)
        ad.show(activity, listener)
    }

    fun showInterstitial(activity: Activity, ad: InterstitialAd?, callback: FullScreenContentCallback) {
        if (ad == null) {
            Log.d("QGAdMobAds", "show InterstitialAd not loaded")
            return
        }
        ad.setFullScreenContentCallback(callback)
        ad.show(activity)
    }
}
