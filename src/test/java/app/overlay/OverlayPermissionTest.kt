/*
 * Exercises the floating-view builder from OverlayPermission.with through show, hide and removal.
 * builder inflates the float layout, keeps the inflated view in view for the assertions, and
 * records the show, hide, touch and status callbacks in events. viewEvents, a ViewEventListener
 * set separately, writes its status and dismissed calls to the same list, so the order between the
 * two can be asserted. Each float is shown under a tag, and hide finds the float by that tag.
 */
package app.overlay

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.torrora.android.sdk.R
import enums.SidePattern
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import overlay.ViewEventListener
import util.ActivityTracker

@RunWith(RobolectricTestRunner::class)
class OverlayPermissionTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()
    private var view: View? = null

    /**
     * Defaults to the activity; passing another context checks which activity the float gets
     * attached to.
     */
    private fun builder(context: android.content.Context = activity) = OverlayPermission.with(context)
        .setLayout(R.layout.qg_float_view) { view = it }
        .configure {
            onShow { events += "show" }
            onHide { events += "hide" }
            onTouch { events += "touch" }
            // onStatus runs with the created flag as receiver, so this prints true or false before
            // the message.
            onStatus { msg, _ -> events += "status $this $msg" }
        }

    /** The game's own view event listener, handed in through the builder. */
    private val viewEvents = object : ViewEventListener {
        override fun onViewCreated(view: View?) {}
        override fun onViewClicked(view: View?) {}
        override fun onViewTouched(view: View?, event: MotionEvent?) {}
        override fun onViewGestured(view: View?, event: MotionEvent?) {}
        override fun onViewDismissed(view: View?) { events += "dismissed" }
        override fun onCancel() {}
        override fun onStatusChanged(isCreated: Boolean, msg: String?, view: View?) { events += "listener $isCreated" }
    }

    /**
     * Builds a touch event at x, y and dispatches it; the result says whether the view consumed
     * the event.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))

    @Test
    fun showAddsTheLayoutAtGravityAndOffset_underTheStatusBarOnlyWithImmersion() {
        // Without immersion the float goes into the content frame with the given gravity, and the
        // offsets become its translation; the status, with an empty message, arrives before show.
        builder().setTag("a").setGravity(Gravity.END, 5, 7).show()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        assertSame(content, view!!.parent)
        assertEquals(Gravity.END, (view!!.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(5f, view!!.translationX)
        assertEquals(7f, view!!.translationY)
        assertEquals(listOf("status true ", "show"), events)

        // With the immersion status bar on, the float's parent is the window's decor view instead
        // of the content frame.
        builder().setTag("b").setImmersionStatusBar(true).show()
        assertSame(activity.window.decorView, view!!.parent)
    }

    @Test
    fun dragMovesTheFloatAndReleaseKeepsItToTheNearestSide() {
        builder().setTag("drag").setSidePattern(SidePattern.RESULT_HORIZONTAL).show()
        // Idling lets layout run, so the parent and the view have widths to work out drag targets
        // from.
        shadowOf(Looper.getMainLooper()).idle()
        val v = view!!
        val parent = v.parent as View
        // The release point puts the view's centre at parent width minus 1.5 view widths, which
        // lies right of the parent's midpoint only when the parent is more than three view widths
        // wide.
        assertTrue(parent.width > v.width * 3)
        touch(v, MotionEvent.ACTION_DOWN, 0f, 0f)
        touch(v, MotionEvent.ACTION_MOVE, parent.width - v.width * 2f, 60f)
        // While moving, the view follows the finger exactly.
        assertEquals(parent.width - v.width * 2f, v.x)
        assertEquals(60f, v.y)
        touch(v, MotionEvent.ACTION_UP, parent.width - v.width * 2f, 60f)
        // On release the view snaps to the right edge, at parent width minus its own width, and
        // keeps its y.
        assertEquals((parent.width - v.width).toFloat(), v.x)
        assertEquals(60f, v.y)
        // onTouch hears each of the three events.
        assertEquals(listOf("touch", "touch", "touch"), events.filter { it == "touch" })

        builder().setTag("fixed").setDragEnable(false).show()
        touch(view!!, MotionEvent.ACTION_DOWN, 0f, 0f)
        // With dragging off, the move is not consumed and the view does not translate.
        assertFalse(touch(view!!, MotionEvent.ACTION_MOVE, 50f, 50f))
        assertEquals(0f, view!!.translationX)
    }

    @Test
    fun hideHidesTheTaggedFloatAndRemoveTakesItOff() {
        builder().setTag("h").setViewEventListener(viewEvents).show()
        assertTrue("listener true" in events)
        // Hiding by tag only makes the view GONE; it stays attached to its parent.
        OverlayPermission.hide("h")
        assertEquals(View.GONE, view!!.visibility)
        assertTrue(view!!.parent != null)
        assertTrue("hide" in events)
        // Passing true also removes the view, and onViewDismissed is the last event reported.
        OverlayPermission.hide("h", true)
        assertEquals(null, view!!.parent)
        assertEquals("dismissed", events.last())
    }

    @Test
    fun noLayoutTellsTheListenersThenThrows() {
        // fail throws an AssertionError, which is an Error rather than an Exception, so reaching
        // it escapes this catch and fails the test.
        try {
            OverlayPermission.with(activity).setViewEventListener(viewEvents)
                .configure { onStatus { msg, _ -> events += "status $this $msg" } }.show()
            fail()
        } catch (e: Exception) {
            // Without a layout the listener hears a false status first, and then onStatus gets
            // false with the same message the thrown exception carries.
            assertEquals(listOf("listener false", "status false " + e.message), events)
            assertTrue(e.message!!.startsWith("No layout"))
        }
    }

    @Test
    fun withANonActivityContextUsesTheCurrentActivity() {
        // ActivityTracker has to be registered before the second activity is created, so that it
        // records that activity as the current one.
        ActivityTracker.register(activity.application)
        val current = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An application context is not an activity, so the float is attached to the content of
        // the tracked current activity.
        builder(current.application).setTag("app").show()
        assertSame(current.findViewById(android.R.id.content), view!!.parent)
    }
}
