/*
 * Stand-in for AdMob's rewarded ad. A new one is a loaded ad; it shows once (shown, impression,
 * reward, dismissed), and a second show fails.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Every callback and the reward run inside show, one after another, whereas AdMob reports them
     * later as the ad plays and closes.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback c = callback != null ? callback : new FullScreenContentCallback();
        if (shown) {
            c.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
            return;
        }
        shown = true;
        c.onAdShowedFullScreenContent();
        c.onAdImpression();
        listener.onUserEarnedReward(new RewardItem());
        c.onAdDismissedFullScreenContent();
    }
}
