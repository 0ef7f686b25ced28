/*
 * Wraps Google Play Games Services v2 sign-in, achievements, leaderboards and events behind a
 * singleton. The SDK is initialized once, when the object is first accessed, using the context
 * held by SDKImpl. The initialized flag gates every public method, so they all return silently if
 * that setup failed. Sign-in checks for an existing session first, falls back to interactive
 * sign-in, then loads the current player and reports the result to the listener. Achievement and
 * leaderboard screens are launched for a result with fixed request codes, which callers read
 * through the static getters to match them in onActivityResult.
 */
package app.login2

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.games.GamesSignInClient
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import com.google.android.gms.games.event.EventBuffer
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.innerbean.DataCallBack

object GooglePlayGamesManager {
    /**
     * Set only by the init block, and stays false if the class lookup or initialize throws, which
     * turns every public method into a no-op.
     */
    private var initialized = false
    /**
     * Runs once, on first access to the object, so SDKImpl must already hold a usable context by
     * then.
     */
    init {
        try {
            // Throws ClassNotFoundException, an Exception, when the Play Games SDK is absent, so
            // the catch is reached before initialize is called.
            Class.forName("com.google.android.gms.games.PlayGamesSdk")
            PlayGamesSdk.initialize(SDKImpl.getInstance().getContext())
            initialized = true
        } catch (ex: Exception) {
            Log.w("GSPlayGameV2Manager", "init ex ${ex.message}")
        }
    }

    /**
     * Resolves login in up to three async steps: a silent authentication check, interactive
     * sign-in if needed, then the player lookup in getUserInfo. Nothing is reported to loginCall
     * when the manager is not initialized.
     */
    fun signIn(activity: Activity, loginCall: GamesLoginListener?) {
        if (!initialized) return
        val gamesSignInClient = PlayGames.getGamesSignInClient(activity)
        val isAuthenticated = gamesSignInClient.isAuthenticated
        isAuthenticated.addOnCompleteListener { task ->
            if (task.isSuccessful && task.result.isAuthenticated) {
                getUserInfo(activity, gamesSignInClient, loginCall)
            } else {
                gamesSignInClient.signIn().addOnCompleteListener { task ->
                    if (task.isSuccessful && task.result.isAuthenticated) {
                        getUserInfo(activity, gamesSignInClient, loginCall)
                    } else {
                        // A sign-in task that succeeded but is not authenticated has no exception,
                        // so it takes the fixed-text branch.
                        if (task.exception != null) {
                            Log.e("GSPlayGameV2Manager", "Sign-in failed: ${task.exception?.message}")
                            loginCall?.onLoginError(task.exception?.message)
                        } else {
                            Log.e("GSPlayGameV2Manager", "Sign-in failed: Unknown error")
                            loginCall?.onLoginError("failed: Unknown error")
                        }
                    }
                }
            }
        }
    }

    private fun getUserInfo(
        activity: Activity,
        signInClient: GamesSignInClient,
        loginCall: GamesLoginListener?
    ) {
        // The final step of signIn. A failed lookup goes to onLoginError, possibly with a null
        // message.
        PlayGames.getPlayersClient(activity).currentPlayer.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                loginCall?.onLoginError(task.exception?.message)
                return@addOnCompleteListener
            }
            Log.d("GSPlayGameV2Manager", "login success ${task.result.playerId}")
            val player = task.result
            // Only the player id and display name come from the player; the last three arguments
            // are fixed literals.
            loginCall?.onLoginSuccess(player.playerId, player.displayName, "null", "", "17")
        }
    }

    private val ACHIEVEMENTS_REQUEST_CODE = 9003
    @JvmStatic
    fun getAchievementsRequestCode(): Int {
        return ACHIEVEMENTS_REQUEST_CODE
    }

    fun openAchievements(activity: Activity) {
        if (!initialized) return
        val achievementsClient = PlayGames.getAchievementsClient(activity)
        // Only a success listener is attached, so if fetching the intent fails nothing is launched
        // or reported.
        achievementsClient.achievementsIntent.addOnSuccessListener { intent: Intent? ->
            activity.startActivityForResult(
                intent,
                getAchievementsRequestCode()
            )
        }
    }

    private val LEADERBOARD_REQUEST_CODE = 9004
    @JvmStatic
    fun getLeaderboardRequestCode(): Int {
        return LEADERBOARD_REQUEST_CODE
    }

    fun openLeaderboard(activity: Activity, leaderboardId: String) {
        if (!initialized) return
        val leaderboardsClient = PlayGames.getLeaderboardsClient(activity)
        // Same pattern as openAchievements. A failed intent lookup is silently dropped.
        leaderboardsClient.getLeaderboardIntent(leaderboardId)
            .addOnSuccessListener { intent: Intent? ->
                activity.startActivityForResult(
                    intent,
                    getLeaderboardRequestCode()
                )
            }
    }

    fun submitScore(activity: Activity, leaderBoardID: String, score: Long) {
        if (!initialized) return
        val leaderboardsClient = PlayGames.getLeaderboardsClient(activity)
        // The returned task is not observed, so the submission result is never reported.
        leaderboardsClient.submitScore(leaderBoardID, score)
    }

    fun updateAchievement(activity: Activity, isIncrement: Boolean, achievementsID: String, steps: Int) {
        if (!initialized) return
        val achievementsClient = PlayGames.getAchievementsClient(activity)
        // For example, (true, id, 3) adds 3 steps, while (false, id, 3) unlocks the achievement
        // and ignores steps.
        if (isIncrement) {
            achievementsClient.increment(achievementsID, steps)
        } else {
            achievementsClient.unlock(achievementsID)
        }
    }

    fun incrementEvent(activity: Activity, eventId: String, amount: Int) {
        if (!initialized) return
        val eventClient = PlayGames.getEventsClient(activity)
        // The increment is sent without observing the returned task.
        eventClient.increment(eventId, amount)
    }

    fun loadEvents(activity: Activity, back: DataCallBack<EventBuffer>?) {
        if (!initialized) return
        val eventClient = PlayGames.getEventsClient(activity)
        // Passing true asks for a forced reload instead of cached data.
        eventClient.load(true).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                back?.onSuccess(task.result?.get()!!)
            } else {
                // The default 10 is kept when the failure is not an ApiException. Otherwise the
                // API status code replaces it, so a statusCode of 4 yields "Error loading events
                // 4".
                var statusCode = 10
                if (task.exception is ApiException) {
                    val apiException = task.exception as ApiException
                    statusCode = apiException.statusCode
                }
                back?.onFailure("Error loading events $statusCode")
                Log.d("GSPlayGameV2Manager", "Error loading events $statusCode")
            }
        }
    }

    fun loadEventsByIds(activity: Activity, eventIds: Array<String>, back: DataCallBack<EventBuffer>?) {
        if (!initialized) return
        val eventClient = PlayGames.getEventsClient(activity)
        // The same as loadEvents, limited to the given ids, which are spread into the varargs
        // parameter.
        eventClient.loadByIds(true, *eventIds).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                back?.onSuccess(task.result?.get()!!)
            } else {
                var statusCode = 10
                if (task.exception is ApiException) {
                    val apiException = task.exception as ApiException
                    statusCode = apiException.statusCode
                }
                back?.onFailure("Error loading events $statusCode")
                Log.d("GSPlayGameV2Manager", "Error loading events $statusCode")
            }
        }
    }
}
