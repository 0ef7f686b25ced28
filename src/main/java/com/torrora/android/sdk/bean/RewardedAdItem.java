/*
 * Wraps one loaded rewarded ad from AppLovin MAX, AdMob, TradPlus or Meta and shows it through
 * whichever network the product config names. The four typed constructors each fill a single ad
 * field and delegate to the WeakReference constructor, so the remaining fields stay null. Each
 * showAd call reads the channel again and switches on it, so the config at show time picks the
 * branch, whatever ad was stored. Only the AdMob branch relays events, including the reward, to
 * the listener. The shown code gives BannerAdItem the same behaviour.
 */
package com.torrora.android.sdk.bean;

import app.sdk.callbacks.InitDataProvider;

import ads.AdMobAds;
import app.ads.AppLovinAds;
import ads.MetaAds;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.torrora.android.sdk.listener.QGRewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import java.lang.ref.WeakReference;

public
class RewardedAdItem {
    private final String TAG = "QGRewardedAdItem";
    /**
     * Weakly held so this item does not keep the listener reachable. Each callback calls get()
     * again because the listener may already be collected.
     */
    private WeakReference<QGRewardAdListener> listener;
    private MaxRewardedAd applovin;
    private RewardedAd admob;
    private TPReward tradPlus;
    private RewardedVideoAd meta;

    public RewardedAdItem(MaxRewardedAd applovin, QGRewardAdListener listener) {
        this(new WeakReference<>(listener));
        this.applovin = applovin;
    }

    public RewardedAdItem(RewardedVideoAd meta, QGRewardAdListener listener) {
        this(new WeakReference<>(listener));
        this.meta = meta;
    }

    public RewardedAdItem(RewardedAd admob, QGRewardAdListener listener) {
        this(new WeakReference<>(listener));
        this.admob = admob;
    }

    public RewardedAdItem(TPReward tradPlus, QGRewardAdListener listener) {
        this(new WeakReference<>(listener));
        this.tradPlus = tradPlus;
    }

    /**
     * Base constructor for the typed ones. It accepts a null reference, which is why callbacks
     * check listener before get().
     */
    public RewardedAdItem(WeakReference<QGRewardAdListener> listener) {
        this.listener = listener;
    }


    public
    void showAd(Activity activity) {
        // Not cached: a config change between two showAd calls changes the network used.
        String adChannel = InitDataProvider.INSTANCE.getInitData().getProductConfig().getAdChannel();
        // Guards the switch, since switching on a null String throws NullPointerException. An
        // empty value ends in the default branch.
        if (TextUtils.isEmpty(adChannel)) adChannel = "";

        // Exact, case-sensitive match. "admob" selects AdMob, while "ADMOB" or "applovin" only log
        // the warning.
        switch (adChannel) {
            case "admob":
                // Relays AdMob's full-screen events: shown becomes onAdVideoStart, dismissed
                // becomes onAdClosed, and a show failure sends the AdError's toString text to
                // onAdVideoError.
                AdMobAds.INSTANCE.showRewarded(activity, admob, new FullScreenContentCallback() {
                    @Override
                    public
                    void onAdClicked() {
                        super.onAdClicked();
                        if (listener != null && listener.get() != null)
                            listener.get().onAdClicked();
                    }

                    @Override
                    public
                    void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        if (listener != null && listener.get() != null) listener.get().onAdClosed();
                    }

                    @Override
                    public
                    void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        if (listener != null && listener.get() != null)
                            listener.get().onAdVideoError(adError.toString());
                    }

                    @Override
                    public
                    void onAdImpression() {
                        super.onAdImpression();
                        if (listener != null && listener.get() != null)
                            listener.get().onAdImpression();
                    }

                    @Override
                    public
                    void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        if (listener != null && listener.get() != null)
                            listener.get().onAdVideoStart();
                    }
                }, new OnUserEarnedRewardListener() {
                    // The earned reward arrives through this separate listener and becomes
                    // onAdReward, independent of the content callback above.
                    @Override
                    public
                    void onUserEarnedReward(RewardItem rewardItem) {
                        if (listener != null && listener.get() != null)
                            listener.get().onAdReward();
                    }
                });
                break;
            case "max":
                // Skipped with no log or listener event when applovin is null, for example when
                // the item was built with another network's ad.
                if (applovin != null)
                    AppLovinAds.INSTANCE.showRewarded(applovin);
                break;
            case "tradplus":
                // Shows only when the ad is non-null and isReady() returns true. Otherwise a
                // warning is logged and the listener hears nothing.
                if (tradPlus != null && tradPlus.isReady())
                    tradPlus.showAd(activity, null);
                else {
                    Log.w(TAG, "tradPlus not Ready");
                }
                break;
            case "meta":
                MetaAds.INSTANCE.showRewarded(meta);
                break;
            default:
                // Reached for a null, empty or unknown channel, and nothing is shown.
                Log.w(TAG, "AppChannel not config");
                break;
        }
    }
}
