/*
 * Stand-in for what AppLovin MAX's full-screen ads share: a non-empty ad unit fills, an empty one
 * fails, both told on the main looper; showing a ready ad runs its callbacks and uses it up.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {
    final String adUnitId;
    MaxAdListener listener;
    private MaxAd ad;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError("no fill"));
                return;
            }
            ad = new MaxAd();
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        MaxAdListener l = listener;
        // All callbacks run synchronously inside showAd, before it returns, whereas the real SDK
        // reports them later as the ad opens and closes.
        ad = null;
        if (l == null) return;
        if (shown == null) {
            l.onAdDisplayFailed(new MaxAd(), new MaxError("ad not ready"));
            return;
        }
        l.onAdDisplayed(shown);
        onShown(l, shown);
        l.onAdHidden(shown);
    }

    /** Between displayed and hidden: the rewarded ad's reward. */
    void onShown(MaxAdListener l, MaxAd shown) {
    }
}
