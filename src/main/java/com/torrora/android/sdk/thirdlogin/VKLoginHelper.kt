/*
 * Runs a VK ID sign-in in its own activity and hands the outcome back through the activity result.
 * launch starts it, onCreate shows a loading view and begins authorization at once, and the
 * callback finishes the activity with the user ID and token, a cancel, or an error description.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDAuthFail

class VKLoginHelper : BaseActivity() {
    companion object {
        const val TAG = "QGVKLogin"

        @JvmStatic
        fun launch(activity: Activity) {
            val intent = Intent(activity, VKLoginHelper::class.java)
            // The caller must match request code 20231211 in its onActivityResult to pick out this
            // result.
            activity.startActivityForResult(intent, 20231211)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("")
        startAuthorization(this)
    }

    fun startAuthorization(context: FragmentActivity) {
        VKID(context).authorize(
            context,
            object : VKID.AuthCallback {
                override fun onSuccess(accessToken: AccessToken) {
                    // Authorization was successful
                    val uid = accessToken.userID
                    val token = accessToken.token
                    Log.d(TAG, "onSuccess userid=${uid}")

                    val intent = Intent()
                    // Result extras use the keys "uid" and "token", so callers must read them by
                    // these exact keys.
                    intent.putExtra("uid", uid)
                    intent.putExtra("token", token)
                    finishWithResult(intent)
                }

                // Cancellation is reported separately from other failures, so the caller gets no
                // error description for it.
                override fun onFail(fail: VKIDAuthFail) {
                    // Processing errors
                    if (fail is VKIDAuthFail.Canceled) {
                        // Auth canceled
                        Log.d(TAG, "cancel")
                        finishWithCancel()
                    } else {
                        // Other auth errors
                        Log.w(TAG, "error ${fail.description}")
                        finishWithError(fail.description)
                    }
                }
            }
        )
    }
}
