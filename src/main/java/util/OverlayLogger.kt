/*
 * Logs float warnings at warn level under the OverlayPermission tag.
 */
package util

import android.util.Log

object OverlayLogger {
    fun log(msg: String) {
        Log.w("OverlayPermission", msg)
    }
}
