/* Stand-in for HMS JOS's AppParams: the auth params and the exit callback given to init. */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private final AccountAuthParams authParams;
    private ExitCallback exitCallback;

    public AppParams(AccountAuthParams authParams) {
        this.authParams = authParams;
    }

    public void setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public interface ExitCallback {
        void onExit(int resultCode);
    }
}
