/*
 * Stand-in for Meta Audience Network's rewarded video: a non-empty placement fills, an empty one
 * fails, both told on the main looper. Showing runs impression, reward and closed, and uses it up.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = false;
        invalidated = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = placementId != null && !placementId.isEmpty();
            if (listener == null) return;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailed("no fill");
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    /**
     * Runs the three callbacks synchronously and returns nothing, whereas Audience Network's show
     * returns whether the ad was shown and reports later, as the video plays.
     */
    public void show() {
        if (!loaded || invalidated) return;
        invalidated = true;
        if (listener == null) return;
        listener.onAdImpression();
        listener.onAdReward();
        listener.onAdClosed();
    }
}
