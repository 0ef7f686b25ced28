/*
 * Shows a non-cancelable two-button prompt and forwards the user's answer to the listener given at
 * construction, taking no action of its own.
 */
package app.account.trash

import android.view.View
import android.widget.Button
import base.BaseFragment
import com.torrora.android.sdk.R

class DestroyAccountFragment(private val listener: DestroyAccountListener) : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.qg_fragment_trash_account
    override fun isCancelable(): Boolean = false

    interface DestroyAccountListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun initData() {
    }

    override fun initView(view: View) {
        // Both lookups are nullable, so a layout missing either button leaves that answer unwired
        // instead of crashing.
        view.findViewById<Button?>(R.id.hw_btn_destroy_account_yes)?.setOnClickListener {
            listener.onConfirm()
        }
        view.findViewById<Button?>(R.id.hw_btn_destroy_account_mo)?.setOnClickListener {
            listener.onCancel()
        }
    }
}
