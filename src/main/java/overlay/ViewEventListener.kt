/*
 * Callback set for a view's lifecycle and input: creation, clicks, touches and gestures with their
 * events, dismissal, cancel, and status changes carrying a flag, a message and the view.
 */
package overlay

import android.view.MotionEvent
import android.view.View

interface ViewEventListener {
    fun onViewCreated(view: View?)
    fun onViewClicked(view: View?)
    fun onViewTouched(view: View?, event: MotionEvent?)
    fun onViewGestured(view: View?, event: MotionEvent?)
    fun onViewDismissed(view: View?)
    fun onCancel()
    fun onStatusChanged(isCreated: Boolean, msg: String?, view: View?)
}
