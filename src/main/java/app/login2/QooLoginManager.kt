/*
 * Runs a logout through QooAppOpenSDK and reports it to a weakly held GamesLoginListener. login
 * first checks by reflection that the SDK class exists and returns silently if it does not. The
 * first call initializes the SDK and, on success, sets logoutPending and logs out. Later calls see
 * logoutPending and log out directly, without initializing again.
 */
package app.login2

import android.app.Activity
import android.util.Log
import com.qooapp.opensdk.QooAppOpenSDK
import com.qooapp.opensdk.common.QooAppCallback
import java.lang.ref.WeakReference

object QooLoginManager {
    /**
     * Weak so this singleton does not keep the caller's listener alive; each login call replaces
     * it.
     */
    private var listenerRef: WeakReference<GamesLoginListener>? = null
    private var loginStarted = false
    private var logoutPending = false

    fun getListenerRef(): WeakReference<GamesLoginListener>? {
        return listenerRef
    }

    fun login(context: Activity, listener: GamesLoginListener) {
        listenerRef = WeakReference(listener)
        loginStarted = false
        try {
            // A build without the SDK returns here instead of failing on the first use of
            // QooAppOpenSDK.
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
        } catch (e: Exception) {
            Log.w("QGQooLoginManager", "ex "+e.message)
            return
        }
        // Set only after a successful initialize and never cleared, so from then on every login
        // takes this branch.
        if (logoutPending) {
            // logout
            QooAppOpenSDK.getInstance().logout(object : QooAppCallback {
                override fun onSuccess(data: String?) {
                    //執行登出成功的處理
                    Log.d("QGQooLoginManager", "qooAppLogout onSuccess")
                    // The listener is looked up when the callback fires, so a listener that has
                    // been collected gets nothing.
                    getListenerRef()?.get()?.onLogout()
                }

                override fun onError(data: String?) {
                    //執行登出錯誤的處理
                    Log.w("QGQooLoginManager", "qooAppLogout error " + data)
                }
            }, context)
            return
        }
        QooAppOpenSDK.initialize(object : QooAppCallback {
            override fun onError(error: String) {
                // An initialization failure is only logged; logoutPending stays false, so the next
                // login tries initialization again.
                Log.d("QGQooLoginManager", "onError " + error)
                Log.d("QGQooLoginManager", "logout error "+ error)
            }

            override fun onSuccess(response: String) {
                Log.d("QGQooLoginManager", "init onSuccess")
                logoutPending = true
                QooAppOpenSDK.getInstance().logout(object : QooAppCallback {
                    override fun onSuccess(data: String?) {
                        //執行登出成功的處理
                        Log.d("QGQooLoginManager", "qooAppLogout onSuccess")
                        getListenerRef()?.get()?.onLogout()
                    }

                    override fun onError(data: String?) {
                        //執行登出錯誤的處理
                        Log.w("QGQooLoginManager", "qooAppLogout error " + data)
                    }
                }, context)
            }
        }, context)
    }
}
