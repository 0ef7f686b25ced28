/*
 * Runs the email login screen. The form view collects the address and password,
 * ApiClient.emailLogin checks them with the server, and RegisterPresenter.signIn completes the
 * sign-in and closes the activity. Registration is a RegisterFragment added into fl_register on
 * the back stack. It is driven by a RegisterPresenter bound to this activity, which can also sign
 * in and close the screen.
 */
package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.login.LoginFormView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.http.ApiClient
import com.torrora.android.sdk.http.bean.LoginData
import com.torrora.android.sdk.innerbean.DataCallBack
import presenter.RegisterPresenter
import ui.register.RegisterFragment

/**
 * Email login: the form with the saved accounts, a login button, and a register button that
 * stacks the registration form over it.
 */
class HWLoginActivity : BaseActivity() {
    private lateinit var form: LoginFormView

    companion object {
        /**
         * Intent extra read once in onCreate; when it is absent the value is false and only the
         * login form shows.
         */
        private const val EXTRA_REGISTER = "show_register"

        /**
         * showRegister opens the screen on the registration form.
         */
        @JvmStatic
        fun start(activity: Activity, showRegister: Boolean) {
            activity.startActivity(Intent(activity, HWLoginActivity::class.java).putExtra(EXTRA_REGISTER, showRegister))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_hw_login)
        form = LoginFormView(this, findViewById(R.id.ll_login_form))
        findViewById<View>(R.id.btn_login).setOnClickListener { login() }
        findViewById<View>(R.id.btn_register).setOnClickListener { showRegister() }
        // Only on a fresh start: after recreation the fragment manager restores the register form
        // from saved state, and adding it again would stack a second copy.
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_REGISTER, false)) showRegister()
    }

    private fun login() {
        form.dismissAccountPopup()
        // An empty address or password returns silently, with no request and no message; the
        // account popup has already been closed.
        val email = form.email.takeIf { it.isNotEmpty() } ?: return
        val password = form.getPassword().takeIf { it.isNotEmpty() } ?: return
        showLoading("")
        ApiClient.emailLogin(email, password, object : DataCallBack<LoginData> {
            override fun onSuccess(data: LoginData) {
                dismissLoading()
                // signIn finishes this activity, so the screen closes after a successful login.
                RegisterPresenter.signIn(this@HWLoginActivity, data)
            }

            override fun onFailure(msg: String) {
                dismissLoading()
                showToastMessage(msg)
            }
        })
    }

    private fun showRegister() {
        val fragment = RegisterFragment.create()
        fragment.setPresenter(RegisterPresenter(this))
        // The fragment goes on the back stack so a back press pops it off and leaves the login
        // form beneath.
        supportFragmentManager.beginTransaction().add(R.id.fl_register, fragment).addToBackStack(null).commit()
    }
}
