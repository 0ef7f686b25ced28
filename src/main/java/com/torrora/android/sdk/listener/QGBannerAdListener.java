/*
 * Banner ad lifecycle callbacks: load result, impression, click and close.
 */
package com.torrora.android.sdk.listener;

public interface QGBannerAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdImpression();

    void onAdLoadFailed(String error);

    void onAdLoaded();
}
