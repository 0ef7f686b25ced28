/*
 * Sends each script action to SAGIQuick as the engine does, as a JSON body on the sagi-action
 * event, and reads the answer from sagi-action-result. setUp resets the bridge, seeds the billing
 * catalogue with one product, starts the game server and writes its URL into the app metadata. The
 * result listener keeps only the latest answer per action in results. start and send idle the
 * looper after each call, so asynchronous answers are in results when read. send also removes any
 * earlier answer first, so a missing answer reads as null and never as a stale one.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.cocos.lib.JsbBridgeWrapper;
import com.torrora.android.sdk.SDKImpl;
import com.torrora.android.sdk.activity.GoogleLoginActivity;
import com.torrora.android.sdk.activity.NoticeActivity;
import com.torrora.android.sdk.http.ApiClient;
import com.torrora.android.sdk.http.bean.LoginData;
import com.torrora.android.sdk.innerbean.DataCallBack;
import com.torrora.android.sdk.model.LocalToken;
import com.torrora.android.sdk.model.LocalTokenStore;
import com.torrora.android.sdk.model.QGUserHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.sdk.callbacks.InitDataProvider;
import server.GameServer;
import testutil.SdkTestSupport;

/** Each script action through SAGIQuick, as the engine sends it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SAGIQuickTest {
    private final Map<String, JSONObject> results = new HashMap<>();
    private GameServer server;
    private Activity game;

    @Before
    public void setUp() {
        SdkTestSupport.resetBridge();
        BillingClient.clearProducts();
        // 990000 micros is the 0.99 price that queryGoods answers as $0.99.
        BillingClient.addProduct("gems_100", 990_000, "USD");
        JsbBridgeWrapper.getInstance().addScriptResultListener("sagi-action-result", result -> {
            try {
                JSONObject json = new JSONObject(result);
                results.put(json.getString("action"), json);
            } catch (JSONException e) {
                // A malformed result fails the test at once, with the raw string as the message.
                throw new AssertionError(result, e);
            }
        });
        server = GameServer.start();
        // The activity is built before the metadata is written, because setMeta needs its
        // application.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.setMeta(game.getApplication(), "qg_server_url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject start() {
        new SAGIQuick().init(game);
        SdkTestSupport.idle();
        // The init answer, or null if none arrived.
        return results.get("init");
    }

    private JSONObject send(String action, String params) throws JSONException {
        results.remove(action);
        // actionParams is itself a string, holding JSON when an action needs structured input;
        // JSONObject.put drops the key when params is null.
        JSONObject body = new JSONObject().put("action", action).put("actionParams", params);
        JsbBridgeWrapper.getInstance().dispatchEventToNative("sagi-action", body.toString());
        SdkTestSupport.idle();
        return results.get(action);
    }

    /** What the email screen does once the server accepts the password. */
    private void signInByEmail() {
        // Registers the account on the server so that emailLogin succeeds.
        server.addUser("p@example.com", "secret1");
        ApiClient.emailLogin("p@example.com", "secret1", new DataCallBack<LoginData>() {
            public void onSuccess(LoginData data) {
                // Storing the login data and then notifying with state code 1 produces the login
                // answer that later tests read from results.
                SDKImpl.getInstance().setLoginData(data);
                QGUserHolder holder = new QGUserHolder();
                holder.setStateCode(1);
                SDKImpl.getInstance().notifyLoginResult(holder);
            }

            public void onFailure(String msg) {
                // A failure here fails the test, since the account was just added.
                throw new AssertionError(msg);
            }
        });
        SdkTestSupport.idle();
    }

    private String pay(String goodsId) throws JSONException {
        // The keys are setter names, and pay receives the order and the role as JSON strings
        // inside its params.
        JSONObject order = new JSONObject().put("setProductOrderId", "o1").put("setGoodsId", goodsId).put("setAmount", 0.99);
        JSONObject params = new JSONObject().put("orderInfo", order.toString()).put("roleInfo", "{\"setRoleId\":\"r1\"}");
        JSONObject result = send("pay", params.toString());
        // Flattens the answer to code, msg and data so one line can be asserted.
        return result.getInt("code") + " " + result.get("msg") + " " + result.get("data");
    }

    @Test
    public void initKeepsTheAnswerAndOpensTheNotices() throws JSONException {
        assertEquals(0, start().getInt("code"));
        // init keeps the server's product config and notices, then starts NoticeActivity from the
        // application.
        assertTrue(InitDataProvider.INSTANCE.getInitData().getProductConfig().getRegMailVerify());
        assertEquals("Welcome", InitDataProvider.INSTANCE.getNotices().get(0).getTitle());
        assertEquals(NoticeActivity.class.getName(),
                shadowOf(game.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initFailsWithoutServerOrForAnUnknownProduct() throws JSONException {
        // With an empty server URL, init answers 1000 and a message naming the missing key.
        SdkTestSupport.setMeta(game.getApplication(), "qg_server_url", "");
        JSONObject result = start();
        assertEquals(1000, result.getInt("code"));
        assertTrue(result.getString("msg").contains("qg_server_url"));

        SdkTestSupport.setMeta(game.getApplication(), "qg_server_url", server.url());
        // For a product id the server doesn't know, initSdk records a false init together with the
        // reason.
        SdkTestSupport.initSdk(game, "no_such_game");
        assertEquals("[init false unknown product no_such_game]", SdkTestSupport.events.toString());
    }

    @Test
    public void initKeepsOnlyTheLoginTypesTheSettingsAllow() {
        SdkTestSupport.initSdk(game, "demo");
        // The surviving login types depend on the metadata switches: the defaults leave [8], while
        // Google off and Facebook on leave [6].
        assertEquals("[8]", InitDataProvider.INSTANCE.getInitData().getLoginTypes().toString());

        SdkTestSupport.setMeta(game.getApplication(), "qg_google_enabled", "false");
        SdkTestSupport.setMeta(game.getApplication(), "qg_facebook_enabled", "true");
        SdkTestSupport.initSdk(game, "demo");
        assertEquals("[6]", InitDataProvider.INSTANCE.getInitData().getLoginTypes().toString());
    }

    @Test
    public void queryGoodsAnswersTheCatalogueProductsOnly() throws JSONException {
        start();
        // not_sold is not in the catalogue, so only gems_100 comes back, with its formatted price,
        // sku, currency and micros.
        JSONObject result = send("queryGoods", "gems_100,not_sold");
        JSONArray goods = new JSONArray(result.getString("data"));
        assertEquals(1, goods.length());
        assertEquals("{\"price\":\"$0.99\",\"skuId\":\"gems_100\",\"currency\":\"USD\",\"amountMicros\":990000}",
                goods.get(0).toString());
    }

    @Test
    public void payNeedsALogin() throws JSONException {
        start();
        // Without a login, pay answers 1004.
        assertEquals("1004 not logged in null", pay("gems_100"));
    }

    @Test
    public void payIsCancelledUnlessPaidAndFailsForAnUnknownProduct() throws JSONException {
        start();
        signInByEmail();
        // A billing purchase is cancelled unless payNextPurchase was called first, and an unknown
        // goods id answers 1004 with that id.
        assertEquals("1003 user cancelled null", pay("gems_100"));
        assertEquals("1004 unknown product not_sold null", pay("not_sold"));

        // Pays only the next purchase, so the pay after it is cancelled again.
        BillingClient.payNextPurchase();
        JSONObject paid = new JSONObject(send("pay", new JSONObject()
                .put("orderInfo", "{\"setProductOrderId\":\"o2\",\"setGoodsId\":\"gems_100\"}")
                .put("roleInfo", "{}").toString()).getString("data"));
        // A paid order answers with an order id that starts with QG, and echoes back the game's
        // order number and goods id.
        assertTrue(paid.getString("orderId").startsWith("QG"));
        assertEquals("o2 gems_100", paid.getString("orderNo") + " " + paid.getString("goodsId"));
        assertEquals("1003 user cancelled null", pay("gems_100"));
    }

    @Test
    public void theSavedTokenSignsInAgainUntilLogout() throws JSONException {
        start();
        // The notice board that init started is launched here so that logout can be seen finishing
        // it.
        Activity notices = SdkTestSupport.launchNextStarted();
        signInByEmail();
        String uid = new JSONObject(results.get("login").getString("data")).getString("userId");
        ViewGroup content = game.findViewById(android.R.id.content);
        // After login, exactly one view has been added to the game's content.
        assertEquals(1, content.getChildCount());

        // A second login uses the saved token: it opens GoogleLoginActivity, which signs the same
        // user in again and then finishes.
        send("login", null);
        Activity loginScreen = SdkTestSupport.launchNextStarted();
        assertTrue(loginScreen instanceof GoogleLoginActivity);
        SdkTestSupport.idle();
        assertEquals(uid, new JSONObject(results.get("login").getString("data")).getString("userId"));
        assertTrue(loginScreen.isFinishing());

        // logout answers 0, removes the added view, finishes the notice board, and clears the
        // current token while keeping the account in the saved list.
        assertEquals(0, send("logout", null).getInt("code"));
        assertEquals(0, content.getChildCount());
        assertTrue(notices.isFinishing());
        LocalToken saved = LocalTokenStore.getInstance().getLocalToken();
        assertEquals("", saved.getToken());
        assertEquals("[p@example.com]", saved.getTokens().toString());
    }
}
