/*
 * Interstitial ad callbacks: load success with the loaded item or failure with an error message,
 * video start, end and error, plus impression, click and close.
 */
package com.torrora.android.sdk.listener;

import com.torrora.android.sdk.bean.InterstitialAdItem;

public interface QGInterstitialAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdImpression();

    void onAdLoadFailed(String error);

    void onAdLoaded(InterstitialAdItem interstitialAdItem);

    void onAdVideoEnd();

    void onAdVideoError(String error);

    void onAdVideoStart();
}
