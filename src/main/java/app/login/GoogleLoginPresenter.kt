/*
 * Has two ways to reach a session, loginWithToken and loginWithGoogle, and both go through
 * ApiClient, whose answers arrive on the main looper. Failures are split by path: a token failure
 * goes to onLoginRequired and a Google failure to onLoginError, so the view can react differently
 * to each. Every view call goes through view?, so results that come after detachView reach nobody.
 */
package app.login

import app.mvp.MvpPresenter
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.http.ApiClient
import com.torrora.android.sdk.http.bean.LoginData
import com.torrora.android.sdk.innerbean.DataCallBack

/**
 * Exchanges a saved token or a Google credential for a session on the account server; the user
 * is signed in before the view hears of it.
 */
class GoogleLoginPresenter(view: GoogleLoginView) : MvpPresenter<GoogleLoginPresenter.GoogleLoginView>(view) {

    /**
     * onLoginComplete and onLoginRequired belong to the token path, and onLoginSuccess and
     * onLoginError to the Google path.
     */
    interface GoogleLoginView {
        fun onLoginComplete()
        fun onLoginRequired(error: String)
        fun onLoginSuccess()
        fun onLoginError(error: String)
    }

    fun loginWithToken(token: String) {
        ApiClient.tokenLogin(token, object : DataCallBack<LoginData> {
            override fun onSuccess(data: LoginData) {
                SDKImpl.getInstance().setLoginData(data)
                // If the view was detached, the login data has still been stored in SDKImpl; only
                // the notice is lost.
                view?.onLoginComplete()
            }

            override fun onFailure(msg: String) {
                view?.onLoginRequired(msg)
            }
        })
    }

    /**
     * Source "8" is Google on the account server.
     */
    fun loginWithGoogle(openId: String, name: String, token: String) {
        ApiClient.thirdLogin(openId, name, token, "8", object : DataCallBack<LoginData> {
            override fun onSuccess(data: LoginData) {
                SDKImpl.getInstance().setLoginData(data)
                view?.onLoginSuccess()
            }

            override fun onFailure(msg: String) {
                view?.onLoginError(msg)
            }
        })
    }
}
