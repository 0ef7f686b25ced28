/*
 * Written by the success callback of SDKImpl.init and read elsewhere. The non-null defaults spare
 * readers a null check before the init answer arrives.
 */
package app.sdk.callbacks

import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.http.bean.NoticeBean

/**
 * Keeps the server's init answer: an empty InitData until init succeeds, and the notices.
 */
object InitDataProvider {
    private var initData = InitData()

    var notices: List<NoticeBean> = emptyList()

    fun getInitData(): InitData = initData

    fun setInitData(data: InitData) {
        initData = data
    }
}
