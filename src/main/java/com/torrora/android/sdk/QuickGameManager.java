/*
 * A singleton facade the game calls in order: first init, which stores the SDK callback and starts
 * the server init; then login, pay and logout. Each pay replaces the stored payment callback, so
 * billing results go to the callback of the latest pay. Of the lifecycle hooks, onCreate keeps the
 * activity that onActivityResult passes to Huawei sign-in, onDestroy removes the floating view,
 * and the rest do nothing.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Intent;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrora.android.sdk.model.QGUserHolder;

import java.util.List;

import app.login2.HuaweiLoginManager;
import app.overlay.OverlayPermission;
import app.sdk.callbacks.SdkCallbacks;
import sdk.integrations.KochavaTracker;

/**
 * The SDK's public face for the game: hands the callbacks to SdkCallbacks and the work to SDKImpl.
 */
public class QuickGameManager {
    /**
     * Shared with SDKImpl.logout and onDestroy, which both hide the floating view by this tag.
     */
    static final String FLOAT_TAG = "qg_float_view";
    private static final QuickGameManager INSTANCE = new QuickGameManager();

    /**
     * Set in onCreate. Until then, onActivityResult forwards nothing.
     */
    private Activity gameActivity;

    public static QuickGameManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        SdkCallbacks.INSTANCE.setSdkCallback(callback);
        SDKImpl.getInstance().init(activity, productCode);
    }

    public void login(Activity activity) {
        SDKImpl.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        SDKImpl.getInstance().logout(activity);
    }

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        SdkCallbacks.INSTANCE.setPaymentCallback(callback);
        SDKImpl.getInstance().pay(activity, orderInfo, roleInfo);
    }

    /**
     * Answers through listener. An empty list covers both a failed connection and a failed query,
     * as SDKImpl.queryProducts builds it.
     */
    public void queryGoogleSkuV5(List<String> productIds, QueryGoogleSkuV5Listener listener) {
        SDKImpl.getInstance().queryProducts(productIds, listener);
    }

    /**
     * The tag lets the view be found and removed later, and drag is enabled so the player can move
     * it.
     */
    public void showFloatView(Activity activity) {
        OverlayPermission.with(activity)
                .setTag(FLOAT_TAG)
                .setLayout(R.layout.qg_float_view, null)
                .setDragEnable(true)
                .show();
    }

    public void trackAdjustEvent(String eventToken) {
        KochavaTracker.INSTANCE.trackSimpleEvent(eventToken);
    }

    public void onCreate(Activity activity) {
        gameActivity = activity;
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        OverlayPermission.hide(FLOAT_TAG, true);
    }

    /**
     * The activity kept from onCreate is handed on, not one passed in here, so onCreate must have
     * run first.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (gameActivity != null) {
            HuaweiLoginManager.INSTANCE.onActivityResult(gameActivity, requestCode, resultCode, data);
        }
    }

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess, String message);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onLogout();

        void onGooglePlaySub(String goodsId, String sdkOrder, boolean isAutoRenewing, boolean isAcknowledged);
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String qgOrderNo, String productOrderId, String goodsId, String extrasParams);

        void onPayFailed(String qgOrderNo, String productOrderId, String message);

        void onPayCancel(String qgOrderNo, String productOrderId, String message);
    }

    public interface CustomerServiceCallback {
        void onUnreadMessage(int count);
    }

    /**
     * A plain class: SdkCallbacks hands out a new one when the game set none.
     */
    public static class QGUserBindCallback {
    }
}
