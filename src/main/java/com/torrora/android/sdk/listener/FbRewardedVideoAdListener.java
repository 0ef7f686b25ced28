/*
 * Extends the Facebook ads rewarded video listener with a callback that hands over the loaded ad.
 */
package com.torrora.android.sdk.listener;

import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public interface FbRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardedAdLoaded(RewardedVideoAd rewardedVideoAd);
}
