/*
 * Pops the top fragment back-stack entry of a FragmentActivity; any other activity gives false.
 */
package handler

import android.app.Activity
import androidx.fragment.app.FragmentActivity

/**
 * First chance at a back press: a screen stacked over the activity (such as registration over the
 * login form) is closed first. Returns true when the press was used.
 */
object BackPressHandler {
    @JvmStatic
    fun execute(activity: Activity): Boolean {
        val manager = (activity as? FragmentActivity)?.supportFragmentManager ?: return false
        // Popping after the state is saved would throw, so the press is left unused instead.
        if (manager.backStackEntryCount == 0 || manager.isStateSaved) return false
        manager.popBackStack()
        return true
    }
}
