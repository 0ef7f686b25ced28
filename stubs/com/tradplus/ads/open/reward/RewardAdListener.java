/* Stand-in for TradPlus's rewarded ad listener. */
package com.tradplus.ads.open.reward;

public interface RewardAdListener {
    void onAdLoaded();

    void onAdFailed(String error);

    void onAdImpression();

    void onAdReward();

    void onAdClosed();
}
