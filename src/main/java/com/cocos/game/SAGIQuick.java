/*
 * Connects the Cocos script layer to the QuickGame SDK and to AppLovin rewarded ads. Script sends
 * a JSON action on the "sagi-action" event. onScriptAction moves it to the UI thread, and
 * onScriptActionImpl sends it to login, logout, pay, product query, ad display or exit. SDK and ad
 * callbacks answer later through onOKResult or onFailedResult, which dispatch a serialized result
 * to script on the game thread. init must run before anything else, because it sets the activity
 * and sdkInstance that every other method and lifecycle forwarder uses. maxRewardedAd is shared
 * state between the ad load callbacks and ShowRewardAd.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.JsbBridgeWrapper;
import com.cocos.service.SDKWrapper;
import app.ads.AppLovinAds;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener;
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener;
import com.torrora.android.sdk.model.QGUserHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges script actions to the QuickGame SDK and reports results as "sagi-action-result" events.
 * Failure codes are: 1000 init, 1001 login fail or cancel, 1002 login data, 1003 pay cancel,
 * 1004 pay fail, 1005 pay data, 1006 ad not ready.
 */
public class SAGIQuick implements SDKWrapper.SDKInterface {
    final static String TAG = "SAGI-Cocos";
    /**
     * Set once in init and reused for every SDK call, Toast, runOnUiThread post and finish().
     */
    private Activity activity;

    /**
     * Singleton fetched in init; it stays null until init runs, so lifecycle forwarders and
     * actions need init to have run first.
     */
    private  QuickGameManager sdkInstance;
    //Unique product ID
    static final String PRODUCT_CODE = "YOUR_PRODUCT_CODE";

    /**
     * Event script sends actions on; the listener for it is registered in init.
     */
    final static String EventSDKAction = "sagi-action";
    /**
     * Event every success or failure result is dispatched back to script on.
     */
    final static String EventSDKActionResult = "sagi-action-result";

    @Override
    public void init(Context ctx) {
        // The cast requires the Context passed in to be an Activity; anything else throws
        // ClassCastException here.
        activity = (Activity) ctx;
        JsbBridgeWrapper.getInstance().addScriptEventListener(EventSDKAction, this::onScriptAction);

        Log.d(TAG, "sdk init...");

        // Initialize the QuickGame SDK
        SampleSDKCallback callback = new SampleSDKCallback();
        sdkInstance = QuickGameManager.getInstance();
        // Initialization finishes asynchronously: SampleSDKCallback.onInitFinished later reports
        // "init" and, on success, starts the first ad load.
        sdkInstance.init(activity, PRODUCT_CODE, callback);
        sdkInstance.onCreate(activity);
    }

    /**
     * 广告相关
     */
    private MaxRewardedAd maxRewardedAd = null;
    /**
     * 广告单元ID
     */
    private  static final String adID = "YOUR_AD_UNIT_ID";

    /**
     * Clears maxRewardedAd before requesting a new ad, so ShowRewardAd treats ads as unavailable
     * until onRewardedAdLoaded stores the new one.
     */
    public void LoadRewardAd() {
        Log.d(TAG, "开始加载广告");
        maxRewardedAd = null;
        AppLovinAds.INSTANCE.loadRewarded(activity,adID, new ApplovinRewardedAdListener() {
            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d(TAG, "广告开始展示.");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Reloading after the ad closes keeps a fresh ad pending for the next
                // ShowRewardAd.
                Log.d(TAG, "广告被隐藏.");
                //广告被隐藏后可重新加载广告
                LoadRewardAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d(TAG, "广告被点击.");
                //上报adjust广告点击事件的token（具体到项目中token请自行修改）
                sdkInstance.trackAdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Each failed load immediately starts another load, with no delay or attempt count
                // kept here.
                Log.d(TAG, "广告加载失败.");
                //广告加载失败后可重新加载广告
                LoadRewardAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Only logs: maxRewardedAd keeps its value, so the next ShowRewardAd tries the
                // same ad object again.
                Log.d(TAG, "广告展示失败.");
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                //广告已经显示，可以在这里发送奖励给玩家
                Log.d(TAG, "广告已经显示，可以在这里发送奖励给玩家.");

                // The reward is reported as an "ad" success with an empty string as data, where
                // init and logout pass null.
                onOKResult("ad", "");
            }

            /**
             * 激励视频广告加载完成。
             *
             * @param ad 广告对象
             */
            @Override
            public void onRewardedAdLoaded(MaxRewardedAd ad) {
                //广告加载完成时，保存广告对象maxRewardedAd，在需要展示广告的地方通过AppLovinAds.showRewarded(ad)进行调用，展示激励广告。
                maxRewardedAd = ad;
                Log.d(TAG, "广告加载完成.");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {

            }
        });
    }

    /**
     * Shows the stored ad if one has loaded. Otherwise it reports failure 1006 and starts a new
     * load. Example: script asks for an ad just after init succeeds, before onRewardedAdLoaded; it
     * gets 1006, must ask again later, and a fresh load begins.
     */
    public void ShowRewardAd() {
        Log.d(TAG, "显示广告");
        if (maxRewardedAd == null) {
            Log.d(TAG, "广告没有导入");
            //广告没有加载成功
            onFailedResult("ad", 1006, "广告加载中");
            LoadRewardAd();
        } else {
            AppLovinAds.INSTANCE.showRewarded(maxRewardedAd);
        }
    }
    //Callbacks for SDK init, login and logout
    private class SampleSDKCallback implements QuickGameManager.SDKCallback {

        //Sdk initialization complete
        @Override
        public void onInitFinished(boolean isSuccess, String message) {
            // Ads begin loading only after a successful init, so with a failed init ShowRewardAd
            // keeps reporting 1006 and starting new loads.
            if (isSuccess) {
                Log.d(TAG, "sdk init finished");
                onOKResult("init", null);

                LoadRewardAd();
            } else {
                Toast.makeText(activity,"init fail",Toast.LENGTH_SHORT).show();
                Log.e(TAG, "sdk init failed: " + message);
                onFailedResult("init", 1000, message);
            }
        }
        //Sdk login callback
        @Override
        public void onLoginFinished(QGUserData qgUserData, QGUserHolder qgUserHolder) {
            // State code 1 is success. Any other code shows a Toast and tells script the login failed.
            if(qgUserHolder.getStateCode()==1){
                // The floating view is shown only on the success branch.
                sdkInstance.showFloatView(activity);//显示浮标
                Toast.makeText(activity,"login success,uid:"+qgUserData.getUid(),Toast.LENGTH_SHORT).show();
                Log.d(TAG, "登录成功:" + qgUserData.getUserName());
                Log.d(TAG, "UserId:" + qgUserData.getUid());
                Log.d(TAG, "UserName:" + qgUserData.getUserName());
                // Login data sent to script is a JSON string with userId, userName and token taken
                // from qgUserData.
                JSONObject userInfo = new JSONObject();
                try {
                    userInfo.put("userId", qgUserData.getUid());
                    userInfo.put("userName", qgUserData.getUserName());
                    userInfo.put("token", qgUserData.getToken());

                    onOKResult("login", userInfo.toString());
                } catch (JSONException e) {
                    Log.e(TAG, "Generate user info failed:" + e);
                    // Reached only if building the JSON fails. Script then gets 1002 even though
                    // the SDK reported a successful login.
                    onFailedResult("login", 1002, "登录成功未知错误");
                }
            }else {
                Toast.makeText(activity,"login fail",Toast.LENGTH_SHORT).show();
                onFailedResult("login", 1001, "登录失败");
            }
        }
        /**
         * 注销
         */
        @Override
        public void onLogout() {
            // The Toast is posted to the UI thread, while onOKResult itself moves the dispatch to
            // the game thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity,"logout",Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "注销成功");
                    onOKResult("logout", null);
                }
            });
        }

        @Override
        public void onGooglePlaySub(String goodsId, String sdkOrder, boolean isAutoRenewing, boolean isAcknowledged) {
            // Subscription events are only logged; no result is sent to script.
            Log.d(TAG, "goodsId="+goodsId+"&&sdkOrder="+sdkOrder);
        }
    }
    /**
     * 支付回调
     */
    private class SamplePaymentCallback implements QuickGameManager.QGPaymentCallback {

        /**
         * 支付成功
         *
         * @param qgOrderNo      QG 订单号
         * @param productOrderId 订单号
         * @param goodsId        商品id
         * @param extraInfo      附加信息
         */
        @Override
        public void onPaySuccess(String qgOrderNo, String productOrderId, String goodsId, String extraInfo) {
            Toast.makeText(activity,"pay success",Toast.LENGTH_SHORT).show();

            // Maps the SDK's order number to orderId and the script's own order id to orderNo,
            // alongside goodsId and the SDK's extra info.
            JSONObject payInfo = new JSONObject();
            try {
                payInfo.put("orderId", qgOrderNo);
                payInfo.put("orderNo", productOrderId);
                payInfo.put("goodsId", goodsId);
                payInfo.put("extraParams", extraInfo);

                onOKResult("pay", payInfo.toString());
            } catch (JSONException e) {
                Log.e(TAG, "Generate user info failed:" + e);
                // Reported as 1005 although the SDK reported a successful payment.
                onFailedResult("pay", 1005, "支付成功未知错误");
            }
        }

        /**
         * 支付失败
         *
         * @param qgOrderNo      QG 订单号
         * @param productOrderId 订单号
         * @param message        错误信息
         */
        @Override
        public void onPayFailed(String qgOrderNo, String productOrderId, String message) {
            Toast.makeText(activity,"pay fail:"+message,Toast.LENGTH_SHORT).show();
            // The SDK's failure message is passed to script unchanged.
            onFailedResult("pay", 1004, message);
        }

        /**
         * 支付取消
         *
         * @param qgOrderNo      QG 订单号
         * @param productOrderId 订单号
         * @param message        消息
         */
        @Override
        public void onPayCancel(String qgOrderNo, String productOrderId, String message) {
            Toast.makeText(activity,"pay cancel",Toast.LENGTH_SHORT).show();
            // Cancellation is reported as a failure with code 1003, separate from 1004, so script
            // can tell the two apart.
            onFailedResult("pay", 1003, message);
        }
    }

    /**
     * 查询商品
     * @param skuId 逗号分隔的商品ID
     */
    public void QueryAllSkuDetails(String skuId){
        Log.d(TAG,"请求商品列表"+skuId);
        // Splits on commas with no trimming. Example: "gem_10,gem_50" queries two IDs, but
        // "gem_10, gem_50" queries " gem_50" with a leading space. String.split drops trailing
        // empty pieces, so "a,b," yields two IDs.
        String[] productIds = skuId.split(",");
        List<String> skuIds = new ArrayList<String>();
        for (int i=0;i<productIds.length;i++)
        {
            skuIds.add(productIds[i]);
        }
        sdkInstance.queryGoogleSkuV5(skuIds, new QueryGoogleSkuV5Listener() {
            @Override
            public void onResult(List<ProductDetails> list) {
                // Builds one JSON object per returned product and sends them all as a single
                // "queryGoods" result, a JSON array string. amountMicros is the price in
                // millionths of the currency unit, e.g. 1.99 becomes 1990000.
                JSONArray skuInfo=new JSONArray();
                for (ProductDetails p : list) {
                    String price = p.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    String goodsId =p.getProductId();
                    String currency =p.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                    long amountMicros =p.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                    JSONObject  product = new JSONObject();
                    try {
                        product.put("price",price);
                        product.put("skuId",goodsId);
                        product.put("currency",currency);
                        product.put("amountMicros",amountMicros);
                    } catch (JSONException e) {
                        // On a JSON error the partly filled object is still appended to the array.
                        Log.e(TAG, "Generate QueryAllSkuDetails failed:" + e);
                    }
                    skuInfo.put(product);
                }
                onOKResult("queryGoods",skuInfo.toString());
            }
        });
    }

    @Override
    public void onStart() {
        // Each lifecycle method forwards to the SDK with the stored activity, so they all assume
        // init has already set sdkInstance.
        sdkInstance.onStart(activity);
    }

    @Override
    public void onPause() {
        sdkInstance.onPause(activity);
    }

    @Override
    public void onResume() {
        sdkInstance.onResume(activity);
    }

    @Override
    public void onStop() {
        sdkInstance.onStop(activity);
    }

    @Override
    public void onDestroy() {
        sdkInstance.onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed through unchanged so the SDK sees activity results.
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    void onScriptAction(String actionBody) {
        // Handling moves onto the UI thread, where the SDK calls and Toasts it leads to are made;
        // results return to script via the game thread.
        activity.runOnUiThread(() -> onScriptActionImpl(actionBody));
    }

    void onScriptActionImpl(String actionBody) {
        try {
            Log.d(TAG, "onScriptActionImpl:" + actionBody);
            // Expected body is an object with a string "action" and an optional string
            // "actionParams". Malformed JSON or a missing action is only logged, so script gets no
            // result for it.
            JSONObject ActionTemp = new JSONObject(actionBody);
            String action = ActionTemp.getString("action");
            String actionParams = null;
            if (ActionTemp.has("actionParams")) {
                // Read as a string; pay parses it again as JSON, and queryGoods splits it on
                // commas.
                actionParams = ActionTemp.getString("actionParams");
            }
            switch (action) {
                case "login":
                    login();
                    break;
                case "logout":
                    logout();
                    break;
                case "pay":
                    pay(actionParams);
                    break;
                case "queryGoods":
                    QueryAllSkuDetails(actionParams);
                    break;
                case "ad":
                    ShowRewardAd();
                    break;
                // These actions are accepted but do nothing and send no result.
                case "setUserInfo":
                case "reportAdEvent":
                    break;
                case "exit":
                    exit();
                    break;
                default:
                    // Unknown actions are only logged; script receives no result.
                    Log.w(TAG, "unhandled action:" + action);
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "onScriptAction error:" + e);
        }
    }

    void login() {
        sdkInstance.login(activity);
    }

    void logout() {
        sdkInstance.logout(activity);
    }

    /**
     * actionParams must be a JSON object whose "orderInfo" and "roleInfo" values are JSON strings,
     * each parsed again here. If either is missing or malformed, the error is only logged and no
     * pay result reaches script.
     */
    void pay(String actionParams) {
        Log.d(TAG, "pay"+actionParams);
        try {
            JSONObject payParams = new JSONObject(actionParams);
            JSONObject orderInfo = new JSONObject(payParams.getString("orderInfo"));
            JSONObject roleInfo = new JSONObject(payParams.getString("roleInfo"));
            String productOrderId=null;
            String goodsId=null;
            String orderSubject=null;
            double amount = 0;
            String  roleId=null;
            String roleName=null;
            String roleLevel=null;
            String serverId=null;
            String serverName=null;
            // Keys carry a "set" prefix matching the setter they feed. Any missing key leaves its
            // field null, or amount at 0.
            if (orderInfo.has("setProductOrderId")) {
                productOrderId=orderInfo.getString("setProductOrderId");
            }
            if (orderInfo.has("setGoodsId")) {
                goodsId=orderInfo.getString("setGoodsId");
            }
            if (orderInfo.has("setOrderSubject")) {
                orderSubject=orderInfo.getString("setOrderSubject");
            }
            if (orderInfo.has("setAmount")) {
                amount=orderInfo.getDouble("setAmount");
            }
            if (roleInfo.has("setRoleId")) {
                roleId=roleInfo.getString("setRoleId");
            }
            if (roleInfo.has("setRoleName")) {
                roleName=roleInfo.getString("setRoleName");
            }
            if (roleInfo.has("setRoleLevel")) {
                roleLevel=roleInfo.getString("setRoleLevel");
            }
            if (roleInfo.has("setServerId")) {
                serverId=roleInfo.getString("setServerId");
            }
            if (roleInfo.has("setServerName")) {
                serverName=roleInfo.getString("setServerName");
            }
            // Pay callback
            SamplePaymentCallback callback = new SamplePaymentCallback();
            QGOrderInfo info = new QGOrderInfo();
            //Set the order number
            info.setProductOrderId(productOrderId);
            //Set the order title
            info.setOrderSubject(orderSubject);
            //Set the product ID
            info.setGoodsId(goodsId);
            //Set the price
            info.setAmount(amount);
            //Set currency
            info.setSuggestCurrency("USD");
            //Additional information
            info.setExtrasParams("extra params");

            //Role information
            QGRoleInfo qgRoleInfo = new QGRoleInfo();

            qgRoleInfo.setRoleId(roleId);
            qgRoleInfo.setServerId(serverId);
            qgRoleInfo.setRoleName(roleName);
            qgRoleInfo.setRoleLevel(roleLevel);
            qgRoleInfo.setServerName(serverName);

            // The outcome arrives later through SamplePaymentCallback as a "pay" success, 1004 or
            // 1003.
            sdkInstance.pay(activity, info, qgRoleInfo, callback);
        } catch (JSONException e) {
            Log.e(TAG, "onScriptAction error:" + e);
        }
    }

    /**
     * Serializes on the calling thread and then dispatches on the game thread, so script listeners
     * run there whichever thread the SDK or ad callback used.
     */
    void onOKResult(String action, String jsonData) {
        SDKResult result = SDKResult.OKWithData(action, jsonData);
        String data = result.toJSON();
        CocosHelper.runOnGameThread(() -> JsbBridgeWrapper.getInstance().dispatchEventToScript(EventSDKActionResult, data));
    }

    void onFailedResult(String action, int code, String msg) {
        // Same path as onOKResult, but the result carries a numeric code and message instead of
        // data.
        SDKResult result = SDKResult.FAILEDWithMessage(action, code, msg);
        String data = result.toJSON();
        CocosHelper.runOnGameThread(() -> JsbBridgeWrapper.getInstance().dispatchEventToScript(EventSDKActionResult, data));
    }

    void exit() {
        // Finishes the activity right away without sending a result to script.
        activity.finish();
    }
}
