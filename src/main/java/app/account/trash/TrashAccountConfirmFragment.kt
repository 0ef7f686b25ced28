/*
 * Runs the last confirmation step of deleting an account. The delete button is enabled only while
 * the typed text matches a confirmation string. Pressing it shows a loading state and asks the
 * presenter to delete one account or all of them. The presenter reports back through the two view
 * callbacks. On either outcome the loading state is hidden and the listener is told to finish.
 */
package app.account.trash

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import util.AgreementOpener
import app.mvp.BaseMvpFragment
import app.presenter.TrashAccountPresenter
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl

class TrashAccountConfirmFragment(private val destroyAll: Boolean, private val listener: ConfirmListener) :
    BaseMvpFragment<TrashAccountPresenter.TrashAccountView, TrashAccountPresenter>(),
    TrashAccountPresenter.TrashAccountView {
    override fun getLayoutId(): Int = R.layout.qg_fragment_trash_account_confirm

    override fun initData() {

    }

    override fun initView(view: View) {
        Log.d("QGTrashAccountConfirm", "initView")
        view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.setOnClickListener {
            showLoading()
            Log.d("QGTrashAccountConfirm", "请求cUserTrash接口")
            // destroyAll is fixed at construction and picks which presenter request is sent. The
            // result arrives later through handleTrashAccountSuccess or handleTrashAccountFail.
            if (destroyAll) mPresenter.trashAllAccounts() else mPresenter.trashAccount()
        }
        view.findViewById<Button?>(R.id.hw_btn_destroy_account_mo)?.setOnClickListener {
            listener.onFinish()
        }
        view.findViewById<EditText?>(R.id.et_input)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    // This is an exact, case-sensitive comparison with the resource text, so an
                    // extra space or different casing keeps the button disabled.
                    view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
                        ?.isEnabled = p0.toString() == getString(R.string.hw_account_trash_content_confirm_input)
                } else {
                    view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
                        ?.isEnabled = false
                }
            }

        })

    }

    /**
     * Failure only logs the message and closes, so this fragment shows the user no error text.
     */
    override fun handleTrashAccountFail(msg: String) {
        Log.d("QGTrashAccountConfirm", "trashAccountFail $msg")
        hideLoading()
        listener.onFinish()
    }

    override fun createPresenter(): TrashAccountPresenter {
        return TrashAccountPresenter(this)
    }

    /**
     * The message and logout need an attached activity and are skipped without one. The listener
     * is still notified either way, so the flow always finishes.
     */
    override fun handleTrashAccountSuccess() {
        hideLoading()
        val activity = activity
        if (activity != null) {
            val content = getString(
                if (destroyAll) {
                    // With destroyAll set, the message text differs from the single-account case.
                    R.string.hw_account_trash_success_content_2
                } else {
                    R.string.hw_account_trash_success_content_1
                }
            )
            AgreementOpener.open(activity, content)

            SDKImpl.getInstance()
                .logout(activity)
        }


        listener.onFinish()
    }

    interface ConfirmListener {
        fun onFinish()
    }
}
