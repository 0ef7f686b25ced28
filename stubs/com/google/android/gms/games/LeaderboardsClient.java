/*
 * Stand-in for Play Games' LeaderboardsClient. Keeps the best score submitted to each board by the
 * signed-in player (dropped when no one is signed in); scoreOf reads it back.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    private static final Map<String, Long> best = new HashMap<>();

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        if (PlayGames.player() == null) {
            return PlayGames.signInRequired();
        }
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("leaderboardId", leaderboardId));
    }

    public void submitScore(String leaderboardId, long score) {
        if (PlayGames.player() != null && (scoreOf(leaderboardId) == null || score > best.get(leaderboardId))) {
            best.put(leaderboardId, score);
        }
    }

    public static Long scoreOf(String leaderboardId) {
        return best.get(leaderboardId);
    }
}
