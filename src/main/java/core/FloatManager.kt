/*
 * Shows and hides floating views inside an activity, keyed by tag. show inflates the layout named
 * in OverlaySettings, places it by gravity plus a translation offset, attaches a DragListener and
 * notifies the settings' listeners. hide finds the same entry by tag. The map is the state the two
 * share, and a view stays in it until hide is called with remove.
 */
package core

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import enums.SidePattern
import settings.OverlaySettings
import util.OverlayLogger
import kotlin.math.abs

/**
 * Keeps the floats by tag; each is a view added to its activity's window.
 */
object FloatManager {
    private const val DEFAULT_TAG = "default"

    private class Entry(val view: View, val settings: OverlaySettings)

    private val floats = HashMap<String, Entry>()

    /**
     * Inflates the layout, hands it to the invoker and adds it to the activity's window at the gravity and
     * offset: to the decor view (under the status bar) when immersion is on, else to the content view.
     * A float already shown under the same tag is replaced.
     */
    fun show(context: Context, settings: OverlaySettings) {
        val activity = context as? Activity ?: return OverlayLogger.log("Activity float need to pass in a activity context.")
        val layoutId = settings.layoutId ?: return
        val tag = settings.tag ?: DEFAULT_TAG
        /**
         * Detaches any float already under this tag before the new one is added; its map entry is
         * overwritten below.
         */
        floats[tag]?.let { (it.view.parent as? ViewGroup)?.removeView(it.view) }
        val parent: ViewGroup = if (settings.immersionStatusBar) activity.window.decorView as ViewGroup
            else activity.findViewById(android.R.id.content)
        /**
         * Inflating against the parent without attaching still gives the view layout params from
         * the XML, whose width and height are copied when it is added.
         */
        val view = LayoutInflater.from(activity).inflate(layoutId, parent, false)
        settings.layoutInvoker?.invoke(view)
        /**
         * The offset is a translation on top of the gravity position, so (20, 40) moves the float
         * 20 px right and 40 px down from where gravity puts it.
         */
        view.translationX = settings.offset.first.toFloat()
        view.translationY = settings.offset.second.toFloat()
        view.setOnTouchListener(DragListener(settings))
        parent.addView(view, FrameLayout.LayoutParams(view.layoutParams.width, view.layoutParams.height, settings.gravity))
        floats[tag] = Entry(view, settings)
        /**
         * Listeners run only after the view is attached and recorded, so a hide called from inside
         * them finds the entry.
         */
        settings.viewEventListener?.onStatusChanged(true, null, view)
        settings.listenerHost?.builder?.statusListener?.invoke(true, "", view)
        settings.listenerHost?.builder?.showListener?.invoke(view)
    }

    /**
     * Hides the float with that tag (onHide); with remove, takes it off its window as well.
     */
    fun hide(tag: String?, remove: Boolean) {
        val key = tag ?: DEFAULT_TAG
        val float = floats[key] ?: return
        float.view.visibility = View.GONE
        float.settings.listenerHost?.builder?.hideListener?.invoke(float.view)
        if (remove) {
            floats.remove(key)
            (float.view.parent as? ViewGroup)?.removeView(float.view)
            float.settings.viewEventListener?.onViewDismissed(float.view)
        }
    }

    /**
     * Tells the listeners of each touch; while drag is on, a move follows the finger inside the parent, a
     * release keeps the float to its side pattern, and a touch that did not move is a click.
     */
    private class DragListener(private val settings: OverlaySettings) : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var startX = 0f
        private var startY = 0f
        private var moved = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            settings.viewEventListener?.onViewTouched(view, event)
            settings.listenerHost?.builder?.touchListener?.invoke(view, event)
            // When dragging is off, returning false leaves the event to the view's own handling.
            if (!settings.dragEnable) return false
            val parent = view.parent as View
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Uses raw screen coordinates because the view moves under the finger, so
                    // view-local positions would shift mid-drag. The start translation is the base
                    // that each move adds to.
                    downX = event.rawX; downY = event.rawY
                    startX = view.translationX; startY = view.translationY
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // Once the summed distance exceeds the touch slop, this stays true. With a
                    // slop of 8, dx 5 and dy 4 give 9 and count as a drag, so no click follows the
                    // release.
                    moved = moved || abs(dx) + abs(dy) > ViewConfiguration.get(view.context).scaledTouchSlop
                    view.translationX = startX + dx
                    view.translationY = startY + dy
                    // Pulls the float back inside the parent. With a parent 1000 px wide, a view
                    // 200 px wide and x at 850, x is clamped to 800 and translationX drops by 50.
                    // A view wider than its parent is pinned to 0.
                    view.translationX -= view.x - view.x.coerceIn(0f, maxOf(0f, (parent.width - view.width).toFloat()))
                    view.translationY -= view.y - view.y.coerceIn(0f, maxOf(0f, (parent.height - view.height).toFloat()))
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    keepToSide(view, parent, settings.sidePattern)
                    if (!moved && event.actionMasked == MotionEvent.ACTION_UP) view.performClick()
                }
            }
            return true
        }

        private fun keepToSide(view: View, parent: View, pattern: SidePattern) {
            val left = view.x
            val right = parent.width - view.x - view.width
            val top = view.y
            val bottom = parent.height - view.y - view.height
            val side = when (pattern) {
                SidePattern.RESULT_HORIZONTAL -> if (left <= right) SidePattern.LEFT else SidePattern.RIGHT
                SidePattern.RESULT_VERTICAL -> if (top <= bottom) SidePattern.TOP else SidePattern.BOTTOM
                // Ties go to the first match in the order left, right, top. For example, left 30,
                // right 500, top 10 and bottom 400 pick TOP, and translationY drops by 10 so the
                // float touches the top edge.
                SidePattern.RESULT_SIDE -> when (minOf(left, right, top, bottom)) {
                    left -> SidePattern.LEFT
                    right -> SidePattern.RIGHT
                    top -> SidePattern.TOP
                    else -> SidePattern.BOTTOM
                }
                else -> pattern
            }
            when (side) {
                SidePattern.LEFT -> view.translationX -= left
                SidePattern.RIGHT -> view.translationX += right
                SidePattern.TOP -> view.translationY -= top
                SidePattern.BOTTOM -> view.translationY += bottom
                else -> {}
            }
        }
    }
}
