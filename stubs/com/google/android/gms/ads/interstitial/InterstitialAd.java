/*
 * Stand-in for AdMob's interstitial ad. A new one is a loaded ad; it shows once (shown,
 * impression, dismissed), and a second show fails.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Every callback runs inside show, one after another, whereas AdMob reports them later as the
     * ad opens and closes.
     */
    public void show(Activity activity) {
        FullScreenContentCallback c = callback != null ? callback : new FullScreenContentCallback();
        if (shown) {
            c.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
            return;
        }
        shown = true;
        c.onAdShowedFullScreenContent();
        c.onAdImpression();
        c.onAdDismissedFullScreenContent();
    }
}
