/*
 * Every public method only builds a JsonObject body and calls post with a path and the type to
 * parse data into. post reads the base URL when it is called, counts the call in PENDING, and
 * queues the work on one daemon thread, so requests run one at a time in call order. Any failure
 * along the way becomes an onFailure message: no address, a network error, a non-200 status,
 * unparseable JSON or a missing field. Each call ends in one callback posted to the main looper.
 */
package com.torrora.android.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.http.bean.LoginData;
import com.torrora.android.sdk.innerbean.DataCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.sdk.callbacks.ConfigManager;

/**
 * The SDK's client for its account/order server. Each call POSTs a JSON body to the server
 * address set in ConfigManager and gets {"code":0,"msg":"","data":...} back; code 0 hands data,
 * parsed with Gson, to onSuccess, anything else hands msg to onFailure. Requests run on a
 * background thread, callbacks on the main looper.
 */
public final class ApiClient {
    /**
     * Shared with SDKImpl, which uses it to parse the init answer.
     */
    public static final Gson GSON = new Gson();
    /**
     * A single thread, so requests never overlap and a slow one holds back those queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "qg-api");
        // A daemon thread, so the worker never keeps the process from exiting.
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Raised in post on the caller's thread and lowered on the main looper just before the
     * callback runs.
     */
    private static final AtomicInteger PENDING = new AtomicInteger();

    private ApiClient() {
    }

    public static void init(String productCode, DataCallBack<JsonObject> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("productCode", productCode);
        post("init", body, JsonObject.class, callback);
    }

    public static void sendEmailCode(String email, int type, DataCallBack<String> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("type", type);
        post("email/code", body, String.class, callback);
    }

    public static void register(String email, String password, String code, String inviteCode, DataCallBack<LoginData> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        body.addProperty("code", code);
        body.addProperty("inviteCode", inviteCode);
        post("register", body, LoginData.class, callback);
    }

    public static void emailLogin(String email, String password, DataCallBack<LoginData> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        post("login/email", body, LoginData.class, callback);
    }

    public static void tokenLogin(String token, DataCallBack<LoginData> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        post("login/token", body, LoginData.class, callback);
    }

    public static void thirdLogin(String openId, String name, String token, String sourceId, DataCallBack<LoginData> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("openId", openId);
        body.addProperty("name", name);
        body.addProperty("token", token);
        body.addProperty("sourceId", sourceId);
        post("login/third", body, LoginData.class, callback);
    }

    public static void deleteAccount(String token, boolean all, DataCallBack<String> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        // Chooses between the current account and all of the user's accounts, as
        // TrashAccountPresenter passes.
        body.addProperty("all", all);
        post("account/delete", body, String.class, callback);
    }

    /**
     * Creates the server's order for a payment; data is the qg order number.
     */
    public static void order(String token, QGOrderInfo order, QGRoleInfo role, DataCallBack<String> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("productOrderId", order.getProductOrderId());
        body.addProperty("goodsId", order.getGoodsId());
        body.addProperty("amount", order.getAmount());
        body.addProperty("currency", order.getSuggestCurrency());
        body.addProperty("roleId", role.getRoleId());
        body.addProperty("serverId", role.getServerId());
        post("order", body, String.class, callback);
    }

    /**
     * Has the server verify a store purchase for its order.
     */
    public static void checkPurchase(String token, String qgOrderNo, String purchaseJson, String signature, DataCallBack<String> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("orderNo", qgOrderNo);
        body.addProperty("purchase", purchaseJson);
        body.addProperty("signature", signature);
        post("order/check", body, String.class, callback);
    }

    /**
     * Requests sent and not yet answered on the main looper.
     */
    public static int pendingRequests() {
        return PENDING.get();
    }

    private static <T> void post(String path, JsonObject body, Type type, DataCallBack<T> callback) {
        // Read on the caller's thread at call time, so a request made before ConfigManager.load
        // fails with the no-address message.
        String base = ConfigManager.getInstance().getServerUrl();
        PENDING.incrementAndGet();
        EXECUTOR.execute(() -> {
            T data = null;
            String error = null;
            try {
                if (TextUtils.isEmpty(base)) {
                    throw new IOException("no server address set (qg_server_url)");
                }
                // Trailing slashes are trimmed so the join never doubles them: "host/api//" plus
                // "init" gives "host/api/init".
                JsonObject answer = GSON.fromJson(request(base.replaceAll("/+$", "") + "/" + path, GSON.toJson(body)), JsonObject.class);
                // An empty body, or one with no code, throws here, and the catch below turns that
                // into a failure.
                if (answer.get("code").getAsInt() == 0) {
                    JsonElement element = answer.get("data");
                    // A missing data field parses to null and is handed to onSuccess as null. For
                    // String.class, a JSON string gives its text.
                    data = GSON.fromJson(element, type);
                } else {
                    // A missing msg throws here too, ending in the catch with the exception's text
                    // instead.
                    error = answer.get("msg").getAsString();
                }
            } catch (Exception e) {
                // An exception with no message, such as a bare NullPointerException, is reported
                // by its toString, which names its class.
                error = e.getMessage() == null ? e.toString() : e.getMessage();
            }
            T result = data;
            String message = error;
            // Callbacks always run on the main thread, so presenters can touch views directly.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Decremented before the callback, so pendingRequests no longer counts a call
                // whose callback is already running.
                PENDING.decrementAndGet();
                // Success is marked by a null message, not by non-null data, because data may be
                // null on success.
                if (message == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(message);
                }
            });
        });
    }

    /**
     * A blocking call that only ever runs on the worker thread.
     */
    private static String request(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 10 s per read, so a server that does not answer fails the call
            // after that.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including 201 or 204, is a failure even if a body came
            // back.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("server answered HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // Decoded only after the whole body is read, so a UTF-8 character split across two
                // reads stays intact.
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs both on success and on every throw, so no connection is left open.
            connection.disconnect();
        }
    }
}
