/*
 * Wraps one loaded rewarded ad from AppLovin MAX, AdMob, TradPlus or Meta and shows it through
 * whichever network the product config names. Each typed constructor sets exactly one ad field and
 * hands listener wrapping to the WeakReference constructor, so the other three fields stay null.
 * showAd reads the configured channel on every call, so the config at show time picks the branch,
 * not the constructor that built the item. Only the AdMob branch passes show events on to the
 * listener.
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
class BannerAdItem {
    /**
     * This tag is the same one RewardedAdItem uses, so log lines from the two classes look the
     * same in logcat.
     */
    private final String TAG = "QGRewardedAdItem";
    /**
     * Held weakly so this item does not keep the listener alive. Every callback calls get() again
     * because the listener may have been cleared by then.
     */
    private WeakReference<QGRewardAdListener> listener;
    private MaxRewardedAd applovin;
    private RewardedAd admob;
    private TPReward tradPlus;
    private RewardedVideoAd meta;

    public BannerAdItem(MaxRewardedAd applovin, QGRewardAdListener listener) {
        this(new WeakReference<>(listener));
        this.applovin = applovin;
    }

    public BannerAdItem(RewardedVideoAd meta, QGRewardAdListener listener) {
        this(new WeakReference<>(listener));
        this.meta = meta;
    }

    public BannerAdItem(RewardedAd admob, QGRewardAdListener listener) {
        this(new WeakReference<>(listener));
        this.admob = admob;
    }

    public BannerAdItem(TPReward tradPlus, QGRewardAdListener listener) {
        this(new WeakReference<>(listener));
        this.tradPlus = tradPlus;
    }

    /**
     * A null reference can be passed here, which is why each callback tests listener itself before
     * calling get().
     */
    public BannerAdItem(WeakReference<QGRewardAdListener> listener) {
        this.listener = listener;
    }


    public
    void showAd(Activity activity) {
        // Read fresh on each call instead of cached, so a config change between two calls changes
        // which network is used.
        String adChannel = InitDataProvider.INSTANCE.getInitData().getProductConfig().getAdChannel();
        // Null becomes empty because switching on a null String throws NullPointerException. The
        // empty string then falls to the default case and is only logged.
        if (TextUtils.isEmpty(adChannel)) adChannel = "";

        // Matching is exact and case-sensitive. For example, "AdMob" or "applovin" both fall to
        // the default warning, and only "max" selects AppLovin.
        switch (adChannel) {
            case "admob":
                // Maps AdMob's full-screen events onto the listener: shown becomes onAdVideoStart,
                // dismissed becomes onAdClosed, and a show failure sends the AdError's toString
                // text to onAdVideoError.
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
                    // The reward comes through this second listener, separate from the content
                    // callback above, and becomes onAdReward.
                    @Override
                    public
                    void onUserEarnedReward(RewardItem rewardItem) {
                        if (listener != null && listener.get() != null)
                            listener.get().onAdReward();
                    }
                });
                break;
            case "max":
                // Does nothing when applovin is null, for example when the item was built with
                // another network's ad. No listener event is raised.
                if (applovin != null)
                    AppLovinAds.INSTANCE.showRewarded(applovin);
                break;
            case "tradplus":
                // Needs both a non-null ad and isReady(). Otherwise only a warning is logged and
                // the listener gets nothing.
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
                // Reached for an empty, null or unknown channel, and nothing is shown.
                Log.w(TAG, "AppChannel not config");
                break;
        }
    }
}
