/*
 * Extends AppLovin MAX's interstitial listener with a hook that receives the loaded ad object
 * alongside the standard events.
 */
package com.torrora.android.sdk.listener;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

public interface ApplovinInterstitialAdListener extends MaxAdListener {
    /**
     * Adds a callback that receives the loaded MaxInterstitialAd itself.
     */
    void onInterstitialAdLoaded(MaxInterstitialAd maxInterstitialAd);
}
