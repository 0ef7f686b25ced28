package com.tradplus.ads.open.interstitial;

/** Stand-in for TradPlus's interstitial listener. */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailed(String error);

    void onAdImpression();

    void onAdClosed();
}
