/*
 * Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing), which
 * needs the Play Store on a device. Products come from a catalogue held here, filled by the
 * example and the tests with addProduct. A purchase answers USER_CANCELED (unpaid) unless a
 * test's own call to payNextPurchase sets the next one paid. Answers are posted to the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    private static final Map<String, ProductDetails> CATALOGUE = new LinkedHashMap<>();
    private static boolean nextPaid;
    private static int orderCount;

    private final PurchasesUpdatedListener listener;
    private final String packageName;
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
        this.packageName = context.getPackageName();
    }

    /** Puts a one-time product in the store's catalogue. */
    public static void addProduct(String productId, long priceAmountMicros, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currencyCode));
        String formatted = format.format(priceAmountMicros / 1_000_000.0);
        CATALOGUE.put(productId, new ProductDetails(productId,
                new ProductDetails.OneTimePurchaseOfferDetails(formatted, priceAmountMicros, currencyCode)));
    }

    public static void clearProducts() {
        CATALOGUE.clear();
    }

    /** The next purchase is paid instead of cancelled (a test's own call). */
    public static void payNextPurchase() {
        nextPaid = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            // Setup always answers OK here; the library can report errors such as
            // BILLING_UNAVAILABLE.
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = CATALOGUE.get(product.productId);
            // Only catalogue products queried as one-time (inapp) are returned, so subscription
            // queries always come back empty here.
            if (details != null && ProductType.INAPP.equals(product.productType)) {
                found.add(details);
            }
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        if (!CATALOGUE.containsKey(details.getProductId())) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable");
        }
        boolean paid = nextPaid;
        nextPaid = false;
        post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user cancelled"), null);
                return;
            }
            List<Purchase> purchases = new ArrayList<>();
            try {
                JSONObject json = new JSONObject()
                        .put("orderId", "GPA.stand-in-" + (++orderCount))
                        .put("packageName", packageName)
                        .put("productId", details.getProductId())
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .put("obfuscatedAccountId", params.obfuscatedAccountId)
                        .put("obfuscatedProfileId", params.obfuscatedProfileId);
                // The signature is empty here, whereas purchases from the library carry a Play
                // signature.
                purchases.add(new Purchase(json.toString(), ""));
            } catch (JSONException e) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR, e.getMessage()), null);
                return;
            }
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The library's build throws without a listener or without enablePendingPurchases, but
         * this builder accepts both missing.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }
}
