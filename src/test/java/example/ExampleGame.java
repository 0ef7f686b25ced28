/*
 * Plays one whole session as a runnable walkthrough. It starts the server, seeds two products,
 * builds the game activity, and wraps a series of script actions in the engine's life-cycle calls.
 * Each action goes through send, which prints the outgoing body, dispatches it, idles the looper
 * and then launches every activity the SDK started, so screens opened by one action finish their
 * work before the next. Results are printed, not asserted.
 */
package example;

import android.app.Activity;

import androidx.credentials.CredentialManager;

import com.android.billingclient.api.BillingClient;
import com.cocos.game.SAGIQuick;
import com.cocos.lib.JsbBridgeWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;
import testutil.SdkTestSupport;

/**
 * The start: does the Cocos engine's part (loads SAGIQuick, forwards the life cycle, sends script
 * actions) and Android's (launches each activity the SDK starts), and prints every result.
 * Run: mvn -B test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    private final JsbBridgeWrapper bridge = JsbBridgeWrapper.getInstance();

    @Test
    public void play() throws Exception {
        GameServer server = GameServer.start();
        SdkTestSupport.resetBridge();
        // The prices are in micros: 990000 and 4990000 are 0.99 and 4.99 USD.
        BillingClient.addProduct("gems_100", 990_000, "USD");
        BillingClient.addProduct("gems_550", 4_990_000, "USD");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.setMeta(game.getApplication(), "qg_server_url", server.url());
        bridge.addScriptResultListener("sagi-action-result", result -> System.out.println("<- " + result));

        SAGIQuick plugin = new SAGIQuick();
        plugin.init(game);
        plugin.onStart();
        plugin.onResume();
        SdkTestSupport.idle();
        // Launches the notice board that init started.
        launchStarted();

        send("queryGoods", "gems_100,gems_550");
        send("ad", null);
        // Signs a Google account in on the credential manager first, so the login action finds it.
        CredentialManager.signInAccount("player@example.com", "Player One", "google-id-token-1");
        send("login", null);
        JSONObject order = new JSONObject().put("setProductOrderId", "game-order-1").put("setGoodsId", "gems_100")
                .put("setOrderSubject", "100 gems").put("setAmount", 0.99);
        JSONObject role = new JSONObject().put("setRoleId", "r1").put("setRoleName", "Hero").put("setServerId", "s1");
        send("pay", new JSONObject().put("orderInfo", order.toString()).put("roleInfo", role.toString()).toString());
        send("logout", null);
        send("exit", null);
        // Prints whether exit left the game activity finishing.
        System.out.println("   game activity finishing: " + game.isFinishing());

        // The remaining life-cycle calls go in the order Android uses when an activity goes away.
        plugin.onPause();
        plugin.onStop();
        plugin.onDestroy();
        server.stop();
    }

    private void send(String action, String params) throws Exception {
        JSONObject body = new JSONObject().put("action", action);
        // actionParams is left out when there are none.
        if (params != null) {
            body.put("actionParams", params);
        }
        System.out.println("-> " + body);
        bridge.dispatchEventToNative("sagi-action", body.toString());
        SdkTestSupport.idle();
        launchStarted();
    }

    /** Android launches what the SDK started: the notice board, the login screens. */
    private static void launchStarted() {
        // Keeps launching until launchNextStarted returns null, since a launched activity can
        // start another one.
        for (Activity started; (started = SdkTestSupport.launchNextStarted()) != null; ) {
            System.out.println("   (launched " + started.getClass().getSimpleName() + ")");
            // Idles after each launch so the new activity's work runs before the next one is
            // looked for.
            SdkTestSupport.idle();
        }
    }
}
