/*
 * Holds the app-wide callbacks as mutable singleton state that is set by the host app and read
 * when events are reported. Most getters substitute an empty implementation when nothing is set,
 * so callers can invoke them without null checks. The third-login and pre-register getters return
 * null instead, so their callers must check. Setters accept only non-null values, so once a
 * private field is set it cannot be cleared.
 */
package app.sdk.callbacks

import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.firebase.HWFirebaseCallback
import com.torrora.android.sdk.listener.CheckThirdLoginListener
import com.torrora.android.sdk.listener.GooglePreRegisterListener
import com.torrora.android.sdk.listener.LoginEventTraceListener

object SdkCallbacks {

    private var customerService: QuickGameManager.CustomerServiceCallback? = null

    private var payment: QuickGameManager.QGPaymentCallback? = null

    private var userBind: QuickGameManager.QGUserBindCallback? = null

    private var firebase: HWFirebaseCallback? = null

    private var thirdLogin: CheckThirdLoginListener? = null

    private var googlePreRegister: GooglePreRegisterListener? = null

    private var loginEventTrace: LoginEventTraceListener? = null

    /**
     * Assigning null is allowed, but reads then build a fresh NoOpSdkCallback each time, so two
     * reads with nothing set never return the same object.
     */
    var sdkCallback: QuickGameManager.SDKCallback? = null
        get() {
            return field ?: NoOpSdkCallback()
        }

    /**
     * Falls back to a lambda that ignores the call, which works because the callback type has a
     * single abstract method.
     */
    fun getCustomerServiceCallback(): QuickGameManager.CustomerServiceCallback =
        customerService ?: QuickGameManager.CustomerServiceCallback {

        }

    fun setCustomerServiceCallback(callback: QuickGameManager.CustomerServiceCallback) {
        customerService = callback
    }

    fun getPaymentCallback(): QuickGameManager.QGPaymentCallback = payment ?: NoOpPaymentCallback()

    fun setPaymentCallback(callback: QuickGameManager.QGPaymentCallback) {
        payment = callback
    }

    /**
     * Unlike the other fallbacks, this one is an instance of QGUserBindCallback itself, built with
     * its no-argument constructor.
     */
    fun getUserBindCallback(): QuickGameManager.QGUserBindCallback =
        userBind ?: QuickGameManager.QGUserBindCallback()

    fun setUserBindCallback(callback: QuickGameManager.QGUserBindCallback) {
        userBind = callback
    }

    fun getFirebaseCallback(): HWFirebaseCallback = firebase ?: NoOpFirebaseCallback()

    fun setFirebaseCallback(callback: HWFirebaseCallback) {
        firebase = callback
    }

    fun getThirdLoginListener(): CheckThirdLoginListener? = thirdLogin

    fun setThirdLoginListener(callback: CheckThirdLoginListener) {
        thirdLogin = callback
    }

    fun getGooglePreRegisterListener(): GooglePreRegisterListener? = googlePreRegister

    fun setGooglePreRegisterListener(callback: GooglePreRegisterListener) {
        googlePreRegister = callback
    }

    /**
     * The fallback lambda takes two arguments and discards both.
     */
    fun getLoginEventTraceListener(): LoginEventTraceListener =
        loginEventTrace ?: LoginEventTraceListener { _, _ -> }

    fun setLoginEventTraceListener(listener: LoginEventTraceListener) {
        loginEventTrace = listener
    }
}
