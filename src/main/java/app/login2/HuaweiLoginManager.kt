/*
 * Handles Huawei HMS account sign-in and game player lookup. The init method confirms the account
 * SDK is present, sets sdkAvailable, initializes the JOS app client and shows the floating buoy
 * when that succeeds. The signIn method launches the account sign-in activity with request code
 * 8888 and keeps the auth service for signOut. The host activity must pass its results to
 * onActivityResult, which fetches the game player on success and reports it to the weakly held
 * listener. The init method must run before the other calls, and setLoginListener must be called
 * before results arrive.
 */
package app.login2

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.huawei.hmf.tasks.Task
import com.huawei.hms.common.ApiException
import com.huawei.hms.jos.AppParams
import com.huawei.hms.jos.JosApps
import com.huawei.hms.jos.games.Games
import com.huawei.hms.jos.games.PlayersClient
import com.huawei.hms.jos.games.player.Player
import com.huawei.hms.support.account.AccountAuthManager
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.account.request.AccountAuthParamsHelper
import com.huawei.hms.support.account.result.AuthAccount
import com.huawei.hms.support.account.service.AccountAuthService
import java.lang.ref.WeakReference

/**
 * 华为登录
 */
object HuaweiLoginManager {
    /**
     * Set only by init once the account SDK class is found. While it is false, signIn, signOut and
     * onActivityResult return early.
     */
    private var sdkAvailable = false
    private var accountAuthService: AccountAuthService? = null

    fun init(activity: Activity) {
        try {
            Class.forName("com.huawei.hms.support.account.request.AccountAuthParams")
            sdkAvailable = true
        } catch (ex: Exception) {
            // When the SDK is missing, the JOS app init is skipped as well.
            return
        }
        val authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME
        val appsClient = JosApps.getJosAppsClient(activity)
        val appParams = AppParams(authParams)
        appParams.setExitCallback { resultCode: Int ->
            onExitCallback(
                resultCode
            )
        }
        val task = appsClient.init(appParams)
        task.addOnSuccessListener {
            Log.i("QGLoginHwM", "init success")
            // The floating window is shown only after app init succeeds.
            Games.getBuoyClient(activity).showFloatWindow()
        }.addOnFailureListener { e: Exception ->
            onInitFailure(e)
        }
    }

    fun signIn(activity: Activity) {
        if (!sdkAvailable) {
            Log.d("QGLoginHwM", "no huawei id sdk")
            return
        }
        // Requests an ID token on top of the default account parameters, which differ from the
        // game parameters used by init.
        val authParams = AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().createParams()
        val service = AccountAuthManager.getService(activity, authParams)
        // The request code must match the check in onActivityResult. The service is kept so that
        // signOut can use it.
        activity.startActivityForResult(service.signInIntent, 8888)
        this.accountAuthService = service
    }

    fun signOut() {
        if (!sdkAvailable) {
            Log.d("QGLoginHwM", "no huawei id sdk")
            return
        }
        // If signIn was never called, the service is null, so there is no task and onLogout never
        // fires.
        val signOutTask: Task<Void>? = accountAuthService?.signOut()
        signOutTask?.addOnCompleteListener {
            Log.i("QGLoginHwM", "signOut complete")
            listenerRef?.get()?.onLogout()
        }
    }

    fun setLoginListener(listener: GamesLoginListener) {
        // Because the reference is weak, this object does not keep the listener alive. Once the
        // listener is collected, success, error and logout callbacks are dropped.
        listenerRef = WeakReference(listener)
    }

    private var listenerRef: WeakReference<GamesLoginListener>? = null

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (!sdkAvailable) {
            Log.d("QGLoginHwM", "no huawei id sdk")
            return
        }
        // Results with other request codes are ignored.
        if (requestCode == 8888) {
            val authAccountTask: Task<AuthAccount> = AccountAuthManager.parseAuthResultFromIntent(data)
            if (authAccountTask.isSuccessful) {
                val authAccount: AuthAccount = authAccountTask.result
                Log.i("QGLoginHwM", "accountFlag:" + authAccount.accountFlag)
                getGamePlayer(activity)
            } else {
                // A failed sign-in is only logged, and the listener is not notified.
                Log.e("QGLoginHwM", "sign in failed : " + (authAccountTask.exception as ApiException).statusCode)
            }
        }
    }

    private fun getGamePlayer(activity: Activity) {
        val mPlayerInfoClient: PlayersClient = Games.getPlayersClient(activity)
        val task = mPlayerInfoClient.getGamePlayer(true)
        task
            .addOnSuccessListener { gamePlayer: Player ->
                Log.d("QGLoginHwM", "getGamePlayer onSuccess ")
                // The player's access token is passed as sign and openId as openId, while sourceId
                // is a fixed literal.
                val sign: String = gamePlayer.accessToken
                val name: String = gamePlayer.displayName
                val openId: String = gamePlayer.openId
                listenerRef?.get()?.onLoginSuccess(
                    openId = openId,
                    name = name,
                    sign = sign,
                    userOpenIdJson = "",
                    sourceId = "19"
                )
            }
            .addOnFailureListener {
                Log.e("QGLoginHwM", "getGamePlayer Exception " + it.message)
                if (it is ApiException) {
                    val result = "rtnCode:" + it.statusCode
                    Log.e("QGLoginHwM", "getGamePlayer ApiException $result")
                }
                // The message may be null, and onLoginError is called whether or not the failure is
                // an ApiException.
                listenerRef?.get()?.onLoginError(it.message)
            }
    }

    /**
     * Only logs the status code. Every branch returns, so a failed init leads to no retry and no
     * listener callback, and errors that are not an ApiException are not logged at all.
     */
    private fun onInitFailure(e: Exception) {
        if (e is ApiException) {
            val statusCode = e.statusCode
            Log.w("QGLoginHwM", "init failed statusCode=$statusCode")
            if (statusCode == 7002) {
                Log.i("QGLoginHwM", "Network error")
                return
            }
            if (statusCode == 7401) {
                Log.i("QGLoginHwM", "has reject the protocol")
                return
            }
            return
        }
    }

    // The exit result is not handled.
    private fun onExitCallback(resultCode: Int) {
    }
}
