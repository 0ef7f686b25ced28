/*
 * Callback type that receives a single MotionEvent.
 */
package overlay

import android.view.MotionEvent

interface TouchListener {
    fun onTouch(event: MotionEvent)
}
