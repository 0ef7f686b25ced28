/* Stand-in for HMS's AccountAuthService: the sign-in intent and sign-out. */
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.AccountAuthManager;

public class AccountAuthService {
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }

    public Task<Void> signOut() {
        AccountAuthManager.signOut();
        // This task is already complete when returned, unlike HMS, whose sign-out task completes
        // only after the service answers.
        return Task.forResult(null);
    }
}
