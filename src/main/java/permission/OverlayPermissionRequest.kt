/*
 * Checks and requests the draw-over-other-apps permission, reporting the result to an
 * OpenStateListener.
 */
package permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import overlay.OpenStateListener

/**
 * The system overlay permission: asked for floats shown outside the current activity.
 */
object OverlayPermissionRequest {

    /**
     * Before Android 6.0 the permission is granted at install, so this returns true there.
     */
    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /**
     * Reports at once when granted; else opens the system screen that grants it and reports it off,
     * so the float is shown on a later request once the user has turned it on.
     */
    fun request(activity: Activity, listener: OpenStateListener) {
        if (!hasPermission(activity)) {
            activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
        }
        // startActivity does not wait for the user, so right after the settings screen opens this
        // check still reports false.
        listener.onOpenStateChanged(hasPermission(activity))
    }
}
