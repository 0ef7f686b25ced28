package app.sdk.callbacks

import com.torrora.android.sdk.QuickGameManager

/**
 * Fallback for getPaymentCallback; cancel, failure and success results are all discarded.
 */
class NoOpPaymentCallback internal constructor() : QuickGameManager.QGPaymentCallback {
    override fun onPayCancel(s: String?, s1: String?, s2: String?) {

    }

    override fun onPayFailed(s: String?, s1: String?, s2: String?) {

    }

    override fun onPaySuccess(s: String?, s1: String?, s2: String?, s3: String?) {

    }
}
