/*
 * Receives the Play Billing ProductDetails list that a product query produced.
 */
package com.torrora.android.sdk.listener;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface QueryGoogleSkuV5Listener {
    void onResult(List<ProductDetails> list);
}
