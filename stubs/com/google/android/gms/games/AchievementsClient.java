/*
 * Stand-in for Play Games' AchievementsClient. Steps and unlocks of the signed-in player are kept
 * in memory (dropped when no one is signed in); stepsOf and isUnlocked read them back.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    private static final Map<String, Integer> steps = new HashMap<>();
    private static final Set<String> unlocked = new HashSet<>();

    public Task<Intent> getAchievementsIntent() {
        if (PlayGames.player() == null) {
            return PlayGames.signInRequired();
        }
        return Task.forResult(new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"));
    }

    public void increment(String id, int numSteps) {
        if (PlayGames.player() != null) {
            // Steps add up without limit and never unlock the achievement, whereas Play Games caps
            // them at the total and unlocks when the total is reached.
            steps.put(id, stepsOf(id) + numSteps);
        }
    }

    public void unlock(String id) {
        if (PlayGames.player() != null) {
            unlocked.add(id);
        }
    }

    public static int stepsOf(String id) {
        Integer value = steps.get(id);
        return value == null ? 0 : value;
    }

    public static boolean isUnlocked(String id) {
        return unlocked.contains(id);
    }
}
