/*
 * Rewarded ad callbacks: load success with the loaded item or failure with a message, video start,
 * end and error, impression, click, close and a separate reward notification.
 */
package com.torrora.android.sdk.listener;

import com.torrora.android.sdk.bean.RewardedAdItem;

public interface QGRewardAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdImpression();

    void onAdLoadFailed(String error);

    void onAdLoaded(RewardedAdItem rewardedAdItem);

    void onAdReward();

    void onAdVideoEnd();

    void onAdVideoError(String error);

    void onAdVideoStart();
}
