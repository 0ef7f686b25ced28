/*
 * Stand-in for TradPlus's interstitial: a non-empty unit fills, an empty one fails, both told on
 * the main looper. Showing a ready ad runs impression and closed, and leaves it not ready.
 */
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TPInterstitial {
    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public TPInterstitial(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = adUnitId != null && !adUnitId.isEmpty();
            if (listener == null) return;
            if (ready) listener.onAdLoaded();
            else listener.onAdFailed("no fill");
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The activity and scene are ignored and closed fires at once; real TradPlus shows the ad and
     * reports closed after dismissal.
     */
    public void showAd(Activity activity, String sceneId) {
        if (!ready) return;
        ready = false;
        if (listener == null) return;
        listener.onAdImpression();
        listener.onAdClosed();
    }
}
