/*
 * Two static helpers; neither keeps state, and each acts only on the activity or view passed in.
 */
package util

import android.app.Activity
import android.view.WindowManager
import android.widget.TextView
import com.torrora.android.sdk.R

/**
 * Common set-up of the SDK's screens, and the agreement link under the registration form.
 */
object ActivityInitializer {
    /**
     * Keeps the soft keyboard from covering the inputs and closed until a field is touched.
     */
    @JvmStatic
    fun init(activity: Activity) {
        // Pan moves the window so the focused field stays visible, and hidden keeps the keyboard
        // closed when the screen opens.
        activity.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
    }

    /**
     * Shows the agreement line; tapping it opens the agreement text.
     */
    @JvmStatic
    fun initialize(activity: Activity, textView: TextView?) {
        // A null view is skipped; the agreement dialog opens on the activity passed here.
        textView?.setText(R.string.sdk_agreement_link)
        textView?.setOnClickListener { AgreementOpener.open(activity, activity.getString(R.string.sdk_agreement_content)) }
    }
}
