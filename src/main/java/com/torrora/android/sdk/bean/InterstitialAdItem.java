/*
 * Wraps one loaded interstitial ad from AppLovin MAX, AdMob, TradPlus or Meta and shows it through
 * the network named in the product config. Each typed constructor sets exactly one ad field and
 * passes the listener to the WeakReference constructor, so the other three fields stay null.
 * showAd looks up the channel on every call and switches on it, so the branch depends on the
 * config at show time, not on which ad was stored. Only the AdMob branch reports show events to
 * the listener.
 */
package com.torrora.android.sdk.bean;

import app.sdk.callbacks.InitDataProvider;

import ads.AdMobAds;
import app.ads.AppLovinAds;
import ads.MetaAds;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.torrora.android.sdk.listener.QGInterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import java.lang.ref.WeakReference;

public
class InterstitialAdItem {
    private final String TAG = "QGInterstitialAdItem";
    /**
     * A weak reference lets the listener be collected while this item is still held. That is why
     * every callback checks get() before using it.
     */
    private WeakReference<QGInterstitialAdListener> listener;
    private MaxInterstitialAd applovin;
    /**
     * Fully qualified because Meta's InterstitialAd is imported under the short name.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd admob;
    private TPInterstitial tradPlus;
    private InterstitialAd meta;

    public InterstitialAdItem(MaxInterstitialAd applovin, QGInterstitialAdListener listener) {
        this(new WeakReference<>(listener));
        this.applovin = applovin;
    }

    public InterstitialAdItem(InterstitialAd meta, QGInterstitialAdListener listener) {
        this(new WeakReference<>(listener));
        this.meta = meta;
    }

    public InterstitialAdItem(com.google.android.gms.ads.interstitial.InterstitialAd admob,
            QGInterstitialAdListener listener) {
        this(new WeakReference<>(listener));
        this.admob = admob;
    }

    public InterstitialAdItem(TPInterstitial tradPlus, QGInterstitialAdListener listener) {
        this(new WeakReference<>(listener));
        this.tradPlus = tradPlus;
    }

    /**
     * Other constructors call this first. A null reference is accepted, so callbacks also test
     * listener itself.
     */
    public InterstitialAdItem(WeakReference<QGInterstitialAdListener> listener) {
        this.listener = listener;
    }


    public
    void showAd(Activity activity) {
        // Looked up on every showAd call, so changing the config between calls switches networks.
        String adChannel = InitDataProvider.INSTANCE.getInitData().getProductConfig().getAdChannel();
        // A null channel would make the switch throw NullPointerException. Turning it into ""
        // sends it to the default branch instead.
        if (TextUtils.isEmpty(adChannel)) adChannel = "";

        // Case-sensitive exact match, so for example "Max" or "AdMob" only log the default
        // warning.
        switch (adChannel) {
            case "admob":
                // AdMob interstitials have no reward step, so only the five full-screen events are
                // mapped. Shown becomes onAdVideoStart, dismissed becomes onAdClosed, and a
                // failure is reported as the AdError's toString text.
                AdMobAds.INSTANCE.showInterstitial(activity, admob, new FullScreenContentCallback() {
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
                });
                break;
            case "max":
                // When applovin is null, for example because the item holds another network's ad,
                // nothing happens and the listener is not told.
                if (applovin != null)
                    AppLovinAds.INSTANCE.showInterstitial(applovin);
                break;
            case "tradplus":
                // Shows only when the ad exists and reports ready. Otherwise a warning is logged
                // and no listener event fires.
                if (tradPlus != null && tradPlus.isReady())
                    tradPlus.showAd(activity, null);
                else {
                    Log.w(TAG, "tradPlus not Ready");
                }
                break;
            case "meta":
                MetaAds.INSTANCE.showInterstitial(meta);
                break;
            default:
                // Covers empty, null and unknown channels. The ad is left unshown.
                Log.w(TAG, "AppChannel not config");
                break;
        }
    }
}
