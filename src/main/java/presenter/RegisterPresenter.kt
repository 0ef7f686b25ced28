/*
 * Connects RegisterFragment to ApiClient for the email code and the registration request, using
 * the owning activity for the spinner, toasts and closing. sendCode answers only through EventBus
 * ActionEvents. register ends in signIn, which HWLoginActivity's own login also uses.
 */
package presenter

import android.app.Activity
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.http.ApiClient
import com.torrora.android.sdk.http.bean.LoginData
import com.torrora.android.sdk.innerbean.DataCallBack
import com.torrora.android.sdk.model.QGUserHolder
import event.ActionEvent
import org.greenrobot.eventbus.EventBus
import sdk.integrations.KochavaTracker
import util.AgreementOpener

/**
 * Registration against the account server for RegisterFragment. Send-code results go out as
 * ActionEvents; a registered user is signed in and the login screen closes.
 */
class RegisterPresenter(private val activity: Activity) {

    fun sendCode(email: String, type: Int) {
        // type goes to the server unchanged. On failure the toast comes before the failed event,
        // and both outcomes post an event, so a subscriber hears either one.
        ApiClient.sendEmailCode(email, type, object : DataCallBack<String> {
            override fun onSuccess(data: String) {
                EventBus.getDefault().post(ActionEvent("send_code.success"))
            }

            override fun onFailure(msg: String) {
                AgreementOpener.showError(activity, msg)
                EventBus.getDefault().post(ActionEvent("send_code.failed"))
            }
        })
    }

    fun register(email: String, password: String, code: String?, inviteCode: String) {
        (activity as? BaseActivity)?.showLoading("")
        ApiClient.register(email, password, code, inviteCode, object : DataCallBack<LoginData> {
            override fun onSuccess(data: LoginData) {
                (activity as? BaseActivity)?.dismissLoading()
                // Tracks the registration before signIn finishes the activity.
                KochavaTracker.trackRegistration(data.userData.uid, data.userData.userName, "email")
                signIn(activity, data)
            }

            override fun onFailure(msg: String) {
                (activity as? BaseActivity)?.dismissLoading()
                AgreementOpener.showError(activity, msg)
            }
        })
    }

    companion object {
        /**
         * Signs the user in, tells the game (state 1) and closes the login screen.
         */
        @JvmStatic
        fun signIn(activity: Activity, data: LoginData) {
            // The login data is stored before the game is told of state 1 (success), and finishing
            // comes last, so the calling screen closes on every sign-in.
            SDKImpl.getInstance().setLoginData(data)
            val holder = QGUserHolder()
            holder.stateCode = 1
            SDKImpl.getInstance().notifyLoginResult(holder)
            activity.finish()
        }
    }
}
