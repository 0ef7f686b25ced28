/* Stand-in for HMS JOS's Player: the ids, name and access token of the signed-in account. */
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.account.result.AuthAccount;

public class Player {
    private final AuthAccount account;

    public Player(AuthAccount account) {
        this.account = account;
    }

    public String getOpenId() {
        return account.getOpenId();
    }

    public String getUnionId() {
        return account.getUnionId();
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public String getAccessToken() {
        return account.getAccessToken();
    }
}
