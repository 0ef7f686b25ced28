/*
 * Stand-in for HMS's AccountAuthManager. The HUAWEI ID is the account that a test or the example
 * signs in with signInAccount; the sign-in result answers it, a cancel (answerCancel), or a
 * failure when there is none.
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    private static AuthAccount account;
    private static AuthAccount signedIn;
    private static boolean cancel;

    public static void signInAccount(String openId, String unionId, String displayName, String accessToken) {
        account = new AuthAccount(openId, unionId, displayName, accessToken);
    }

    public static void signOutAccount() {
        account = null;
        signedIn = null;
    }

    public static void answerCancel(boolean answer) {
        cancel = answer;
    }

    /** The account signed in to this app, else null. */
    public static AuthAccount signedIn() {
        return signedIn;
    }

    public static void signOut() {
        signedIn = null;
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (cancel) {
            return Task.forException(new ApiException(2012, "sign in cancelled"));
        }
        if (account == null) {
            return Task.forException(new ApiException(2001, "no HUAWEI ID signed in"));
        }
        signedIn = account;
        return Task.forResult(account);
    }
}
