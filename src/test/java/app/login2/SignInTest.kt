/*
 * Checks the sign-in managers for Play Games, Huawei, Qoo, VK and Google credentials against
 * library classes whose accounts the tests set with signInAccount, signOutAccount and
 * answerCancel. Every outcome lands in got as a short string. The shared listener writes a success
 * as ok followed by openId, name, sign and sourceId, an error as error plus its message, and a
 * logout as logout. The events callback writes loaded events as id=value pairs, or the failure
 * message. Only the Google test needs the looper idled before its outcome can be read.
 */
package app.login2

import android.app.Activity
import android.content.Intent
import com.google.android.gms.games.AchievementsClient
import com.google.android.gms.games.LeaderboardsClient
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.event.EventBuffer
import com.huawei.hms.jos.games.BuoyClient
import com.huawei.hms.support.account.AccountAuthManager
import com.qooapp.opensdk.QooAppOpenSDK
import com.torrora.android.sdk.innerbean.DataCallBack
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.vk.id.VKID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.SdkTestSupport

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val got = mutableListOf<String>()
    private val listener = object : GamesLoginListener() {
        override fun onLoginSuccess(openId: String, name: String, sign: String, userOpenIdJson: String, sourceId: String) {
            got += "ok $openId $name $sign $sourceId"
        }
        override fun onLoginError(error: String?) { got += "error $error" }
        override fun onLogout() { got += "logout" }
    }
    private val events = object : DataCallBack<EventBuffer> {
        // Turns the buffer into a list string such as [e1=4].
        override fun onSuccess(data: EventBuffer) { got += (0 until data.count).map { "${data[it].eventId}=${data[it].value}" }.toString() }
        override fun onFailure(msg: String) { got += msg }
    }

    /**
     * Signs the account in on the library first so that GooglePlayGamesManager.signIn succeeds,
     * and returns the shared list.
     */
    private fun playGamesSignIn(): List<String> {
        PlayGames.signInAccount("p1", "Ann")
        GooglePlayGamesManager.signIn(activity, listener)
        return got
    }

    @Test
    fun playGamesSignsInOrFails() {
        // Four attempts: signed out gives status 4, a cancelled answer gives the unknown-error
        // failure, and the last two, signed in, both succeed.
        PlayGames.signOutAccount()
        GooglePlayGamesManager.signIn(activity, listener)
        PlayGames.signInAccount("p1", "Ann")
        PlayGames.answerCancel(true)
        GooglePlayGamesManager.signIn(activity, listener)
        PlayGames.answerCancel(false)
        playGamesSignIn()
        GooglePlayGamesManager.signIn(activity, listener)
        assertEquals(listOf("error 4: SIGN_IN_REQUIRED", "error failed: Unknown error", "ok p1 Ann null 17", "ok p1 Ann null 17"), got)
    }

    @Test
    fun playGamesOpensAchievementsAndLeaderboard() {
        PlayGames.signOutAccount()
        // While signed out, no achievements screen is started.
        GooglePlayGamesManager.openAchievements(activity)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        playGamesSignIn()
        GooglePlayGamesManager.openAchievements(activity)
        // Once signed in, achievements start for result with request code 9003, and the
        // leaderboard with 9004 and its id in the leaderboardId extra.
        assertEquals(9003, shadowOf(activity).nextStartedActivityForResult.requestCode)
        GooglePlayGamesManager.openLeaderboard(activity, "lb1")
        val board = shadowOf(activity).nextStartedActivityForResult
        assertEquals(9004, board.requestCode)
        assertEquals("lb1", board.intent.getStringExtra("leaderboardId"))
    }

    @Test
    fun playGamesKeepsWhatIsSubmitted() {
        PlayGames.signOutAccount()
        // Loading events while signed out reports the failure message with status 4.
        GooglePlayGamesManager.loadEvents(activity, events)
        playGamesSignIn()
        GooglePlayGamesManager.submitScore(activity, "lb2", 120L)
        // Incremental updates add up, so steps of 2 and then 3 leave a1 at 5; the call with false
        // leaves a2 unlocked.
        GooglePlayGamesManager.updateAchievement(activity, true, "a1", 2)
        GooglePlayGamesManager.updateAchievement(activity, true, "a1", 3)
        GooglePlayGamesManager.updateAchievement(activity, false, "a2", 9)
        // The later load by id reads this increment of 4 back as [e1=4].
        GooglePlayGamesManager.incrementEvent(activity, "e1", 4)
        GooglePlayGamesManager.loadEventsByIds(activity, arrayOf("e1"), events)
        assertEquals(listOf("Error loading events 4", "ok p1 Ann null 17", "[e1=4]"), got)
        assertEquals(120L, LeaderboardsClient.scoreOf("lb2"))
        assertEquals(5, AchievementsClient.stepsOf("a1"))
        assertTrue(AchievementsClient.isUnlocked("a2"))
    }

    @Test
    fun huaweiSignsInFromTheActivityResult() {
        HuaweiLoginManager.setLoginListener(listener)
        // init shows the floating window.
        HuaweiLoginManager.init(activity)
        assertTrue(BuoyClient.isFloatWindowShown())
        AccountAuthManager.signOutAccount()
        // With no account signed in, signIn starts the sign-in screen for result with request code
        // 8888.
        HuaweiLoginManager.signIn(activity)
        assertEquals(8888, shadowOf(activity).nextStartedActivityForResult.requestCode)
        // A cancelled result reports nothing to the listener.
        HuaweiLoginManager.onActivityResult(activity, 8888, Activity.RESULT_CANCELED, null)
        assertEquals(listOf<String>(), got)
        AccountAuthManager.signInAccount("o1", "u1", "Bo", "at1")
        // With the account signed in, an OK result with an empty Intent yields success with openId
        // o1, name Bo and at1 as sign.
        HuaweiLoginManager.onActivityResult(activity, 8888, Activity.RESULT_OK, Intent())
        HuaweiLoginManager.signOut()
        assertEquals(listOf("ok o1 Bo at1 19", "logout"), got)
    }

    @Test
    fun qooLoginLogsOutTheQooUser() {
        // The first login, with no Qoo user signed in, reports nothing; after q1 signs in, the
        // second login reports only a logout.
        QooLoginManager.login(activity, listener)
        QooAppOpenSDK.signInAccount("q1")
        QooLoginManager.login(activity, listener)
        assertEquals(listOf("logout"), got)
    }

    /**
     * Starts VKLoginHelper for result and checks its request code, then builds that activity from
     * the started intent and returns the result code and intent it set.
     */
    private fun vkResult(): Pair<Int, Intent?> {
        VKLoginHelper.launch(activity)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(20231211, started.requestCode)
        val vk = shadowOf(Robolectric.buildActivity(VKLoginHelper::class.java, started.intent).setup().get())
        return vk.resultCode to vk.resultIntent
    }

    @Test
    fun vkReturnsUidAndTokenOrWhyNot() {
        VKID.signOutAccount()
        val (failCode, failData) = vkResult()
        // With no account signed in, the helper answers -100 and puts the reason in the error
        // extra.
        assertEquals(-100, failCode)
        assertEquals("no VK account signed in", failData?.getStringExtra("error"))
        VKID.answerCancel(true)
        assertEquals(Activity.RESULT_CANCELED, vkResult().first)
        VKID.answerCancel(false)
        // Once an account is signed in, the OK result carries the uid and token extras.
        VKID.signInAccount(77L, "vk-token")
        val (code, data) = vkResult()
        assertEquals(Activity.RESULT_OK, code)
        assertEquals(77L, data!!.getLongExtra("uid", 0))
        assertEquals("vk-token", data.getStringExtra("token"))
    }

    @Test
    fun googleClearsCredentialStateThenLogsOut() {
        // Starts the server and runs SDK init; onLogout fires only once the looper has been idled.
        val server = SdkTestSupport.startServerAndInit(activity)
        var loggedOut = false
        GoogleIdManager.clearCredentialState(activity, object : GamesLoginListener() {
            override fun onLogout() { loggedOut = true }
        })
        server.stop()
        SdkTestSupport.idle()
        assertTrue(loggedOut)
    }
}
