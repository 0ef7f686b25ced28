/*
 * Payment callback whose cancel, failure and success handlers all do nothing. SdkCallbacks returns
 * it when no payment callback was registered, so payment results are dropped.
 */
package app.sdk.callbacks

import com.torrora.android.sdk.QuickGameManager

class NoOpPaymentCallback internal constructor() : QuickGameManager.QGPaymentCallback {
    override fun onPayCancel(qgOrderNo: String?, productOrderId: String?, message: String?) {

    }

    override fun onPayFailed(qgOrderNo: String?, productOrderId: String?, message: String?) {

    }

    override fun onPaySuccess(qgOrderNo: String?, productOrderId: String?, goodsId: String?, extrasParams: String?) {

    }
}
