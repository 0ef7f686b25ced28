/*
 * Stand-in for Play Games v2's PlayGames: hands out the clients. The player is the account that a
 * test or the example signs in with signInAccount; answerCancel makes the sign-in answer a cancel.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class PlayGames {
    static Player account;
    static boolean authenticated;
    static boolean cancel;

    public static void signInAccount(String playerId, String displayName) {
        account = new Player(playerId, displayName);
    }

    public static void signOutAccount() {
        account = null;
        authenticated = false;
    }

    public static void answerCancel(boolean answer) {
        cancel = answer;
    }

    /** The player when signed in to the game, else null. */
    static Player player() {
        return authenticated ? account : null;
    }

    static <T> Task<T> signInRequired() {
        return Task.forException(new ApiException(4, "SIGN_IN_REQUIRED"));
    }

    /**
     * Every getter here ignores the activity and hands out a new client, while Play Games ties
     * each client to the activity it is given.
     */
    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static EventsClient getEventsClient(Activity activity) {
        return new EventsClient();
    }
}
