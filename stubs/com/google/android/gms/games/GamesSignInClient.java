/*
 * Stand-in for Play Games v2's GamesSignInClient. isAuthenticated tells whether a player has
 * signed in to the game; signIn signs in the account on the stand-in, answers not authenticated
 * on a cancel, and fails with SIGN_IN_REQUIRED when there is no account.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return Task.forResult(new AuthenticationResult(PlayGames.player() != null));
    }

    public Task<AuthenticationResult> signIn() {
        if (PlayGames.cancel) {
            return Task.forResult(new AuthenticationResult(false));
        }
        if (PlayGames.account == null) {
            return PlayGames.signInRequired();
        }
        PlayGames.authenticated = true;
        return Task.forResult(new AuthenticationResult(true));
    }
}
