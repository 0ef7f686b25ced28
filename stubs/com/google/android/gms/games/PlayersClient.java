/* Stand-in for Play Games' PlayersClient: the signed-in player, or SIGN_IN_REQUIRED. */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        Player player = PlayGames.player();
        return player != null ? Task.forResult(player) : PlayGames.<Player>signInRequired();
    }
}
