/*
 * Shows Meta rewarded-video and interstitial ads only when the ad passed in exists, has loaded and
 * is not invalidated. In any other case it logs and does nothing, so callers need no readiness
 * checks of their own.
 */
package ads

import android.util.Log
import com.facebook.ads.InterstitialAd
import com.facebook.ads.RewardedVideoAd

object MetaAds {

    fun showRewarded(ad: RewardedVideoAd?) {
        // Only a loaded ad that has not been used up is shown.
        if (ad != null && ad.isAdLoaded && !ad.isAdInvalidated) {
            ad.show()
        } else {
            Log.d("QGMetaAds", "show RewardedVideoAd not ready")
        }
    }

    fun showInterstitial(ad: InterstitialAd?) {
        if (ad != null && ad.isAdLoaded && !ad.isAdInvalidated) {
            ad.show()
        } else {
            Log.d("QGMetaAds", "show InterstitialAd not ready")
        }
    }
}
