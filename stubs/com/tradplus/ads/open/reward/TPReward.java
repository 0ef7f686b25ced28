/*
 * Stand-in for TradPlus's rewarded ad: a non-empty unit fills, an empty one fails, both told on
 * the main looper. Showing a ready ad runs impression, reward and closed, and leaves it not ready.
 */
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TPReward {
    private final String adUnitId;
    private RewardAdListener listener;
    private boolean ready;

    public TPReward(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(RewardAdListener listener) {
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
     * Nothing is shown, and reward and closed fire at once; real TradPlus reports the reward only
     * after the ad has played.
     */
    public void showAd(Activity activity, String sceneId) {
        if (!ready) return;
        ready = false;
        if (listener == null) return;
        listener.onAdImpression();
        listener.onAdReward();
        listener.onAdClosed();
    }
}
