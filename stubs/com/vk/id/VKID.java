/*
 * Stand-in for VK ID. authorize answers the account that a test or the example signs in with
 * signInAccount, a cancel (answerCancel), or a failure when there is none.
 */
package com.vk.id;

import android.app.Activity;
import android.content.Context;

public class VKID {
    private static AccessToken account;
    private static boolean cancel;

    public static void signInAccount(long userId, String token) {
        account = new AccessToken(userId, token);
    }

    public static void signOutAccount() {
        account = null;
    }

    public static void answerCancel(boolean answer) {
        cancel = answer;
    }

    public VKID(Context context) {
    }

    /**
     * Answers at once from the static account, with no screen shown; the real VK ID opens a
     * sign-in flow in the app or browser.
     */
    public void authorize(Activity activity, AuthCallback callback) {
        if (cancel) {
            callback.onFail(new VKIDAuthFail.Canceled());
        } else if (account == null) {
            callback.onFail(new VKIDAuthFail.Failed("no VK account signed in"));
        } else {
            callback.onSuccess(account);
        }
    }

    public interface AuthCallback {
        void onSuccess(AccessToken accessToken);

        void onFail(VKIDAuthFail fail);
    }
}
