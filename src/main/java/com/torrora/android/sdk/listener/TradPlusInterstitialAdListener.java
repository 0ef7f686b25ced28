/*
 * Extends the TradPlus interstitial listener with a callback that passes the loaded TPInterstitial
 * instance to the receiver.
 */
package com.torrora.android.sdk.listener;

import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

public interface TradPlusInterstitialAdListener extends InterstitialAdListener {
    void onInterstitialAdLoaded(TPInterstitial interstitial);
}
