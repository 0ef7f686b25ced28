/*
 * Stand-in for Meta Audience Network's interstitial: a non-empty placement fills on the main
 * looper, an empty one does not; a show uses it up.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final String placementId;
    private boolean loaded;
    private boolean invalidated;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        loaded = false;
        invalidated = false;
        new Handler(Looper.getMainLooper()).post(() -> loaded = placementId != null && !placementId.isEmpty());
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public void show() {
        // Returns nothing and puts nothing on screen, whereas Audience Network's show returns
        // whether the ad was shown.
        if (loaded) invalidated = true;
    }
}
