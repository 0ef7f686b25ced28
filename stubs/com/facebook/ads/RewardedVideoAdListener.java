/* Stand-in for Meta Audience Network's rewarded video listener. */
package com.facebook.ads;

/**
 * Audience Network's listener uses other names and arguments, for example onError(Ad, AdError) and
 * onRewardedVideoCompleted().
 */
public interface RewardedVideoAdListener {
    void onAdLoaded();

    void onAdFailed(String error);

    void onAdImpression();

    void onAdReward();

    void onAdClosed();
}
