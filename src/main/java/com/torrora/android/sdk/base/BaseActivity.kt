/*
 * Provides a base activity that subclasses extend to finish with a result code, show toasts, and
 * show or hide one loading dialog. The dialog fragment is held through a weak reference, reused
 * while it is still reachable and created again once it is collected. Each instance registers with
 * the default EventBus in onCreate and unregisters in onDestroy. Between those calls, a logout
 * ActionEvent posted anywhere finishes it on the main thread.
 */
package com.torrora.android.sdk.base

import dialog.LoadingDialogFragment
import org.greenrobot.eventbus.EventBus
import handler.BackPressHandler
import util.ActivityInitializer
import util.AgreementOpener
import event.ActionEvent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

abstract class BaseActivity : FragmentActivity() {

    private val logTag = "QGBaseAct"
    /**
     * Passed to setResult by finishWithError and finishWithErrorCode. It differs from RESULT_OK
     * (-1) and RESULT_CANCELED (0), so a caller reading the result code can tell an error apart
     * from both.
     */
    private val errorResultCode = -100
    /**
     * Weak, so this field alone does not keep an old fragment alive; showLoading creates a new one
     * when get() returns null.
     */
    private var loadingDialogRef: WeakReference<LoadingDialogFragment>? = null

    open fun finishWithOk() {
        this.setResult(Activity.RESULT_OK)
        finish()
    }
    /**
     * Sets the result to errorResultCode with the message under the "error" extra, then finishes.
     */
    open fun finishWithError(errMsg: String?) {
        val data = Intent()
        data.putExtra("error", errMsg)
        this.setResult(errorResultCode, data)
        finish()
    }

    /**
     * Dismisses only when the fragment is still referenced and its dialog is showing.
     * dismissAllowingStateLoss lets this run after the state is saved, and any Throwable is
     * logged, not thrown.
     */
    fun dismissLoading() {
        try {
            if (loadingDialogRef?.get() != null) {
                if (loadingDialogRef?.get()?.dialog != null && loadingDialogRef?.get()?.dialog?.isShowing == true) {
                    loadingDialogRef?.get()?.dismissAllowingStateLoss()
                }
            }
        } catch (e: Throwable) {
            Log.e(logTag, "dismissLoading " + e.message)
        }
    }


    open fun finishWithErrorCode() {
        this.setResult(errorResultCode)
        finish()
    }

    protected open fun showToastById(id: Int) {
        showToastMessage(getString(id))
    }

    open fun finishWithResult(data: Intent?) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }
    /**
     * Gives the same outcome as dismissLoading: a null reference makes the condition false, so
     * nothing is dismissed.
     */
    fun dismissLoadingFragment() {
        try {
            if (loadingDialogRef?.get()?.dialog != null && loadingDialogRef?.get()?.dialog?.isShowing == true) {
                loadingDialogRef?.get()?.dismissAllowingStateLoss()
            }
        } catch (e: Throwable) {
            Log.e(logTag, "dismissLoading " + e.message)
        }
    }

    protected open fun showToastMessage(message: String?) {
        AgreementOpener.showToastMessage(this@BaseActivity, message)
    }

    /**
     * Keeps at most one LoadingDialogFragment per live reference and shows it with the given tag.
     * Failures, such as showing after the state is saved, are logged instead of thrown.
     */
    fun showLoading(tag: String?) {
        try {
            if (loadingDialogRef?.get() == null) {
                val newInstance = LoadingDialogFragment.newInstance()
                loadingDialogRef = WeakReference(newInstance)
            }
            // show when the dialog is not created yet or not showing
            if (loadingDialogRef?.get()?.dialog == null || loadingDialogRef?.get()?.dialog?.isShowing == false) {
                loadingDialogRef?.get()?.show(supportFragmentManager, tag)
            }
        } catch (e: Throwable) {
            Log.e(logTag, "showLoading " + e.message)
        }

    }

    open fun finishWithCancel() {
        this.setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Unlike showToastMessage, this shows a long Toast directly instead of going through
     * AgreementOpener.
     */
    protected open fun showToast(msg: String?) {
        Toast.makeText(this@BaseActivity, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * When BackPressHandler.execute returns true, it has handled the press; only false falls
     * through to the default back behaviour.
     */
    override fun onBackPressed() {
        if (!BackPressHandler.execute(this)) {
            super.onBackPressed()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        ActivityInitializer.init(this)
        // subscribe this activity to the event bus
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // unsubscribe if still registered
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread. Actions other than "action.logout" are ignored, and subclasses
     * may override this to handle more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: ActionEvent) {
        when (event.action) {
            "action.logout" -> {
                finish()
            }
        }
    }

}
