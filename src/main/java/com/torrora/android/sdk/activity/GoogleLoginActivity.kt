/*
 * Runs a Google sign-in that ends by reporting a result to SDKImpl. On create it shows loading,
 * then either sends the saved token to the presenter or asks GoogleIdManager for a credential and
 * forwards it through presenter.loginWithGoogle. The presenter answers through the view callbacks
 * below: a success reports state code 1 and finishes, and an error goes to finishLogin.
 * onLoginRequired starts the credential flow again. finishLogin either reports code 2 for a cancel
 * or 3 for an error, or opens HWLoginActivity, depending on isNoLoginView.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.login.GoogleLoginPresenter
import app.login2.GamesLoginListener
import app.login2.GoogleIdManager
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.model.LocalTokenStore
import com.torrora.android.sdk.mvp.MvpBaseActivity

class GoogleLoginActivity : MvpBaseActivity<GoogleLoginPresenter>(), GoogleLoginPresenter.GoogleLoginView {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleLoginActivity::class.java))
        }
    }

    /**
     * Only hides the loading indicator; the request code, result code and data are not inspected
     * here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        dismissLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")

        // Reuse the saved token unless auto login is disabled or the token is incomplete
        val localToken = LocalTokenStore.getInstance().localToken
        // For example, a stored token with a non-empty token but an empty firstToken still takes
        // the Google sign-in path.
        if (SDKImpl.getInstance().config.noAutoLogin() || null == localToken || TextUtils.isEmpty(localToken.firstToken) || TextUtils.isEmpty(localToken.token)) {
            startGoogleLogin()
        } else {
            presenter.loginWithToken(localToken.token)
        }
    }

    private fun startGoogleLogin() {
        GoogleIdManager.getCredential(this, object : GamesLoginListener() {
            override fun onLoginError(error: String?) {
                super.onLoginError(error)
                finishLogin(error, false)
            }

            override fun onLoginCancel() {
                super.onLoginCancel()
                finishLogin("cancel", true)
            }

            override fun onLoginSuccess(openId: String, name: String, sign: String, userOpenIdJson: String, sourceId: String) {
                super.onLoginSuccess(openId, name, sign, userOpenIdJson, sourceId)
                // Loading is shown again because onActivityResult may already have dismissed it
                // before the presenter call starts.
                showLoading("")

                // Only the first three credential values are forwarded; userOpenIdJson and
                // sourceId are not used here.
                presenter.loginWithGoogle(openId, name, sign)
            }

        })
    }

    /**
     * State code 1 marks a successful login; onLoginComplete reports the same code.
     */
    override fun onLoginSuccess() {
        dismissLoading()
        val userHolder = QGUserHolder()
        userHolder.stateCode = 1
        SDKImpl.getInstance().notifyLoginResult(userHolder)
        finish()
    }

    override fun onLoginError(error: String) {
        dismissLoading()
        finishLogin(error, false)
    }


    override fun onLoginComplete() {
        dismissLoading()

        val userHolder = QGUserHolder()
        userHolder.stateCode = 1
        SDKImpl.getInstance().notifyLoginResult(userHolder)
        finish()

    }

    /**
     * The error text is ignored; any login the presenter rejects this way falls back to a fresh
     * Google credential request.
     */
    override fun onLoginRequired(error: String) {
        startGoogleLogin()
    }

    override fun createPresenter(): GoogleLoginPresenter {
        return GoogleLoginPresenter(this)
    }

    /**
     * With isNoLoginView set, the caller gets state code 2 for a cancel or 3 for an error;
     * otherwise HWLoginActivity is opened instead of reporting. The activity finishes in both
     * branches.
     */
    private fun finishLogin(info: String?, isCanceled: Boolean) {
        if (SDKImpl.getInstance().config.isNoLoginView) {
            val userHolder = QGUserHolder()
            userHolder.stateCode = if (isCanceled) 2 else 3
            SDKImpl.getInstance().notifyLoginResult(userHolder)
        } else {
            HWLoginActivity.start(this, false)
        }
        finish()
    }

}
