/*
 * Stand-in for HMS JOS's PlayersClient: the game player of the signed-in account. Fails before
 * JOS init, and when no account is signed in.
 */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

public class PlayersClient {
    public Task<Player> getGamePlayer(boolean isRequirePlayerId) {
        if (!JosAppsClient.isInitialized()) {
            return Task.forException(new ApiException(7018, "init not called"));
        }
        AuthAccount account = AccountAuthManager.signedIn();
        if (account == null) {
            return Task.forException(new ApiException(7400, "not signed in"));
        }
        return Task.forResult(new Player(account));
    }
}
