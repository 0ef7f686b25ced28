/*
 * SDK lifecycle callback that ignores init, login, logout and subscription events. SdkCallbacks
 * hands out a new instance whenever none is set, so these events are dropped instead of causing
 * null errors.
 */
package app.sdk.callbacks

import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.model.QGUserHolder

class NoOpSdkCallback internal constructor() : QuickGameManager.SDKCallback {
    override fun onGooglePlaySub(goodsId: String?, sdkOrder: String?, isAutoRenewing: Boolean, isAcknowledged: Boolean) {

    }

    override fun onInitFinished(isSuccess: Boolean, message: String) {

    }

    override fun onLoginFinished(qgUserData: QGUserData?, userHolder: QGUserHolder?) {

    }

    override fun onLogout() {

    }
}
