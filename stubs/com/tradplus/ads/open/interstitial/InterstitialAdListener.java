/* Stand-in for TradPlus's interstitial listener. */
package com.tradplus.ads.open.interstitial;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailed(String error);

    void onAdImpression();

    void onAdClosed();
}
