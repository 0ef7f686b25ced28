/*
 * Stateless helpers that show messages on the activity passed in; showError only forwards to
 * showToastMessage.
 */
package util

import android.app.Activity
import android.app.AlertDialog
import android.widget.Toast

/**
 * Shows texts to the user: open puts a text (an agreement, a result) in a message dialog; the
 * other two show a short Toast. A null or finishing activity shows nothing.
 */
object AgreementOpener {
    @JvmStatic
    fun open(activity: Activity?, text: String?) {
        // A dialog needs the activity's live window, so a finishing activity gets nothing.
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
    }

    @JvmStatic
    fun showError(activity: Activity?, msg: String?) {
        showToastMessage(activity, msg)
    }

    @JvmStatic
    fun showToastMessage(activity: Activity?, message: String?) {
        // An empty message is skipped as well as null.
        if (activity == null || message.isNullOrEmpty()) return
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}
