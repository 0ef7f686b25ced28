/*
 * Extends AppLovin MAX's rewarded listener with a hook that receives the loaded ad object
 * alongside the standard events.
 */
package com.torrora.android.sdk.listener;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public interface ApplovinRewardedAdListener extends MaxRewardedAdListener {
    /**
     * Adds a callback that receives the loaded MaxRewardedAd itself.
     */
    void onRewardedAdLoaded(MaxRewardedAd maxRewardedAd);
}
