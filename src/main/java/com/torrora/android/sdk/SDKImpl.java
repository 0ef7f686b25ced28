/*
 * A process-wide singleton holding the app context, the signed-in user and a BillingClient made on
 * first use. init must run first, since it sets the context the billing client is built with and
 * loads ConfigManager, whose server URL every ApiClient call needs. Login results flow from the
 * presenters through setLoginData into user, then through notifyLoginResult to the game. pay
 * chains ApiClient.order, queryProducts and launchBillingFlow and parks the order in payingOrder
 * and payingOrderNo. onPurchasesUpdated picks the order up there and has the server check the
 * purchase. Server callbacks arrive on the main looper.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torrora.android.sdk.activity.GoogleLoginActivity;
import com.torrora.android.sdk.activity.NoticeActivity;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.http.ApiClient;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.http.bean.LoginData;
import com.torrora.android.sdk.http.bean.NoticeBean;
import com.torrora.android.sdk.innerbean.DataCallBack;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrora.android.sdk.model.LocalTokenStore;
import com.torrora.android.sdk.model.QGUserHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.AppLovinAds;
import app.login2.GoogleIdManager;
import app.overlay.OverlayPermission;
import app.sdk.callbacks.ConfigManager;
import app.sdk.callbacks.InitDataProvider;
import app.sdk.callbacks.SdkCallbacks;
import event.ActionEvent;
import sdk.integrations.HelpshiftHelper;
import sdk.integrations.KochavaTracker;
import util.ActivityTracker;

/**
 * The SDK's core: init against the server, the signed-in user, logout, and Google Play payments
 * checked by the server. Results go to the callbacks kept in SdkCallbacks.
 */
public class SDKImpl {
    private static final SDKImpl INSTANCE = new SDKImpl();

    /**
     * The application context, not the activity, so the singleton keeps no screen alive.
     */
    private Context context;
    /**
     * Null means nobody is signed in. setLoginData sets it, and init and logout clear it.
     */
    private QGUserData user;
    /**
     * Built on the first connectBilling and reused after that; null before any pay or product
     * query.
     */
    private BillingClient billingClient;
    /** The payment waiting for billing's answer. */
    private QGOrderInfo payingOrder;
    /**
     * The server order number of the parked payment; meaningful only while payingOrder is set.
     */
    private String payingOrderNo;

    public static SDKImpl getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public ConfigManager getConfig() {
        return ConfigManager.getInstance();
    }

    public QGUserData getUser() {
        return user;
    }

    public void init(Activity activity, String productCode) {
        context = activity.getApplicationContext();
        // A start: nobody is signed in until login.
        user = null;
        ActivityTracker.register(activity.getApplication());
        // Loaded before ApiClient.init below, because the request reads the server URL from it.
        ConfigManager.getInstance().load(context);
        AppLovinAds.INSTANCE.init(context);
        KochavaTracker.INSTANCE.init(context);
        HelpshiftHelper.INSTANCE.init(activity.getApplication());
        ApiClient.init(productCode, new DataCallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // The whole answer is parsed as InitData, and its notices field is read a second
                // time as a typed list.
                InitData initData = ApiClient.GSON.fromJson(data, InitData.class);
                List<NoticeBean> notices = ApiClient.GSON.fromJson(data.get("notices"), new TypeToken<List<NoticeBean>>() {
                }.getType());
                InitDataProvider.INSTANCE.setInitData(initData);
                // A missing notices field parses to null and is stored as an empty list, so
                // getNotices is never null here.
                InitDataProvider.INSTANCE.setNotices(notices == null ? Collections.emptyList() : notices);
                initData.checkLoginTypes();
                // The game hears of success before the notice screen opens.
                SdkCallbacks.INSTANCE.getSdkCallback().onInitFinished(true, "");
                if (!InitDataProvider.INSTANCE.getNotices().isEmpty()) {
                    activity.startActivity(new Intent(activity, NoticeActivity.class));
                }
            }

            @Override
            public void onFailure(String msg) {
                SdkCallbacks.INSTANCE.getSdkCallback().onInitFinished(false, msg);
            }
        });
    }

    public void login(Activity activity) {
        GoogleLoginActivity.Companion.start(activity);
    }

    /**
     * Keeps the user of a login the server accepted; notifyLoginResult hands it on.
     */
    public void setLoginData(LoginData data) {
        user = new QGUserData(data.getUserData().getUid(), data.getUserData().getUserName(), data.getAuthToken());
    }

    public void notifyLoginResult(QGUserHolder holder) {
        // Only state code 1 hands the user on. With any other code, or with no stored user, the
        // game gets null along with the holder, and nothing is saved or tracked.
        QGUserData signedIn = holder.getStateCode() == 1 ? user : null;
        if (signedIn != null) {
            LocalTokenStore.getInstance().save(signedIn.getToken(), signedIn.getUserName());
            KochavaTracker.INSTANCE.trackLoginSuccess(signedIn.getUid(), signedIn.getUserName(), "");
            HelpshiftHelper.INSTANCE.login(signedIn.getUid(), signedIn.getUserName());
        }
        SdkCallbacks.INSTANCE.getSdkCallback().onLoginFinished(signedIn, holder);
    }

    public void logout(Activity activity) {
        // Cleared first, so anything the later steps trigger already sees no user.
        user = null;
        LocalTokenStore.getInstance().clearToken();
        GoogleIdManager.INSTANCE.clearCredentialState(activity, null);
        HelpshiftHelper.INSTANCE.logout();
        OverlayPermission.hide(QuickGameManager.FLOAT_TAG, true);
        // BaseFragment listens for this action and closes any open SDK screen.
        EventBus.getDefault().post(new ActionEvent("action.logout"));
        // The game is told last, after local state and screens have been cleared.
        SdkCallbacks.INSTANCE.getSdkCallback().onLogout();
    }

    /**
     * The server makes an order, billing sells the product, the server checks the purchase.
     */
    public void pay(Activity activity, QGOrderInfo order, QGRoleInfo role) {
        // Read now, so the early failures of this pay go to the callback that the matching
        // QuickGameManager.pay set.
        QuickGameManager.QGPaymentCallback callback = SdkCallbacks.INSTANCE.getPaymentCallback();
        // Taken once, so the whole chain uses the same user even if logout clears the field
        // partway through.
        QGUserData payer = user;
        if (payer == null) {
            // The qg order number is empty because no server order exists yet.
            callback.onPayFailed("", order.getProductOrderId(), "not logged in");
            return;
        }
        ApiClient.order(payer.getToken(), order, role, new DataCallBack<String>() {
            @Override
            public void onSuccess(String qgOrderNo) {
                // The goods id is also the Play product id. An empty list means an unknown
                // product, a failed query or a failed connection.
                queryProducts(Collections.singletonList(order.getGoodsId()), list -> {
                    if (list.isEmpty()) {
                        callback.onPayFailed(qgOrderNo, order.getProductOrderId(), "unknown product " + order.getGoodsId());
                        return;
                    }
                    // Parked before launch, because onPurchasesUpdated receives no order and must
                    // pair its result with this payment. A newer pay overwrites a parked one that
                    // has not finished.
                    payingOrder = order;
                    payingOrderNo = qgOrderNo;
                    // The uid and the server order number travel with the purchase, tying it to
                    // both the account and the order.
                    BillingFlowParams params = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(
                                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build()))
                            .setObfuscatedAccountId(payer.getUid())
                            .setObfuscatedProfileId(qgOrderNo)
                            .build();
                    BillingResult result = billingClient.launchBillingFlow(activity, params);
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        // Cleared so that a later purchase update finds no order and is ignored.
                        payingOrder = null;
                        callback.onPayFailed(qgOrderNo, order.getProductOrderId(), result.getDebugMessage());
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // The server refused the order or could not create it.
                callback.onPayFailed("", order.getProductOrderId(), msg);
            }
        });
    }

    /**
     * Each id is queried as an INAPP product only. Results come back through listener, with an
     * empty list standing for every failure.
     */
    public void queryProducts(List<String> productIds, QueryGoogleSkuV5Listener listener) {
        connectBilling(() -> {
            List<QueryProductDetailsParams.Product> products = new ArrayList<>();
            for (String id : productIds) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                        .setProductType(BillingClient.ProductType.INAPP).build());
            }
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
            // A non-OK response is reported as an empty list, the same as no matches.
            billingClient.queryProductDetailsAsync(params, (result, list) -> listener.onResult(
                    result.getResponseCode() == BillingClient.BillingResponseCode.OK ? list : Collections.emptyList()));
        }, () -> listener.onResult(Collections.emptyList()));
    }

    /**
     * Runs ready once the client is connected, connecting first when needed, and runs failed if
     * setup does not return OK.
     */
    private void connectBilling(Runnable ready, Runnable failed) {
        if (billingClient == null) {
            // The listener is fixed here, so every purchase update of this client reaches
            // onPurchasesUpdated. enablePendingPurchases is required by the Play Billing Library
            // before build.
            billingClient = BillingClient.newBuilder(context).setListener(this::onPurchasesUpdated)
                    .enablePendingPurchases().build();
        }
        // Already connected, so ready runs at once without starting a new connection.
        if (billingClient.isReady()) {
            ready.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ready.run();
                } else {
                    failed.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Read and cleared first, so each parked payment is handled only once. An update with
        // nothing parked, such as one that follows a failed launch, is ignored.
        QGOrderInfo order = payingOrder;
        String qgOrderNo = payingOrderNo;
        payingOrder = null;
        if (order == null) {
            return;
        }
        QuickGameManager.QGPaymentCallback callback = SdkCallbacks.INSTANCE.getPaymentCallback();
        int code = result.getResponseCode();
        // Cancelling has its own callback. Every other non-OK code, an empty purchase list or a
        // signed-out user ends in onPayFailed.
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            callback.onPayCancel(qgOrderNo, order.getProductOrderId(), result.getDebugMessage());
        } else if (code != BillingClient.BillingResponseCode.OK || purchases == null || purchases.isEmpty() || user == null) {
            callback.onPayFailed(qgOrderNo, order.getProductOrderId(), result.getDebugMessage());
        } else {
            // Only the first purchase is checked, since a single product was launched.
            Purchase purchase = purchases.get(0);
            // The purchase's original JSON and signature go to the server, which decides. The game
            // hears of success only after that check passes.
            ApiClient.checkPurchase(user.getToken(), qgOrderNo, purchase.getOriginalJson(), purchase.getSignature(), new DataCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    // text turns null fields into empty strings for the tracker, while amount is
                    // passed as it is.
                    KochavaTracker.INSTANCE.trackPurchase(text(order.getProductOrderId()), qgOrderNo, text(order.getGoodsId()),
                            text(order.getOrderSubject()), order.getAmount(), text(order.getSuggestCurrency()), purchase);
                    callback.onPaySuccess(qgOrderNo, order.getProductOrderId(), order.getGoodsId(), order.getExtrasParams());
                }

                @Override
                public void onFailure(String msg) {
                    callback.onPayFailed(qgOrderNo, order.getProductOrderId(), msg);
                }
            });
        }
    }

    /**
     * Null becomes empty. For example, a missing currency reaches the tracker as "".
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
