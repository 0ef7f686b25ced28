/*
 * Adds to the TradPlus reward listener a callback that delivers the loaded TPReward object.
 */
package com.torrora.android.sdk.listener;

import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

public interface TradPlusRewardAdListener extends RewardAdListener {
    void onRewardedAdLoaded(TPReward reward);
}
