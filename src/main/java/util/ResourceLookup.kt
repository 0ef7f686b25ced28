/*
 * Wraps Resources.getIdentifier, searching the app's own package.
 */
package util

import android.content.Context

/**
 * Finds a resource id of the app by its type and name; 0 when there is none.
 */
object ResourceLookup {
    @JvmStatic
    fun find(context: Context, type: String, name: String?): Int =
        context.resources.getIdentifier(name, type, context.packageName)
}
