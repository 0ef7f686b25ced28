/*
 * Supplies optional animators for showing and hiding a floating view, given its window layout
 * params, the window manager and a side pattern.
 */
package overlay

import android.animation.Animator
import android.view.View
import android.view.WindowManager

interface FloatAnimator {
    fun createShowAnimator(
        view: View?,
        params: WindowManager.LayoutParams?,
        windowManager: WindowManager?,
        sidePattern: enums.SidePattern?
    ): Animator?

    fun createHideAnimator(
        view: View?,
        params: WindowManager.LayoutParams?,
        windowManager: WindowManager?,
        sidePattern: enums.SidePattern?
    ): Animator?
}
