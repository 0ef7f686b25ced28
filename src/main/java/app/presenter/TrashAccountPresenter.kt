/*
 * Both public methods lead into trash, and the flag is sent to the server as "all". trash reads
 * the signed-in user from SDKImpl. With no user it fails at once with a localized message.
 * Otherwise it posts the delete with the user's token and relays the server's answer to the view.
 */
package app.presenter

import app.mvp.MvpPresenter
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.http.ApiClient
import com.torrora.android.sdk.innerbean.DataCallBack

/**
 * Deletes the signed-in user's account (or all accounts of that user) on the account server.
 */
class TrashAccountPresenter(view: TrashAccountView) : MvpPresenter<TrashAccountPresenter.TrashAccountView>(view) {

    interface TrashAccountView {
        fun handleTrashAccountSuccess()
        fun handleTrashAccountFail(msg: String)
    }

    fun trashAccount() = trash(false)

    fun trashAllAccounts() = trash(true)

    private fun trash(all: Boolean) {
        val user = SDKImpl.getInstance().user
        if (user == null) {
            // Reported through the same failure callback as server errors, so the view handles
            // both cases in one place.
            view?.handleTrashAccountFail(SDKImpl.getInstance().context.getString(R.string.hw_error_not_logged_in))
            return
        }
        ApiClient.deleteAccount(user.token, all, object : DataCallBack<String> {
            override fun onSuccess(data: String) {
                view?.handleTrashAccountSuccess()
            }

            override fun onFailure(msg: String) {
                view?.handleTrashAccountFail(msg)
            }
        })
    }
}
