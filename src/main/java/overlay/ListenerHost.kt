/*
 * Collects optional callbacks for a floating view through a small builder DSL. configure builds a
 * fresh ListenerBuilder, runs the given block with it as receiver, and only then stores it in
 * builder.
 */
package overlay

import android.view.MotionEvent
import android.view.View

class ListenerHost {
    /**
     * Reading this before configure has run throws, since it is lateinit. Each configure call
     * replaces the previous builder and all of its callbacks.
     */
    lateinit var builder: ListenerBuilder

    fun configure(builder: ListenerBuilder.() -> Unit) {
        val listenerBuilder = ListenerBuilder()
        listenerBuilder.builder()
        this.builder = listenerBuilder
    }

    inner class ListenerBuilder {
        /**
         * Setters are private, so callbacks change only through the builder's own functions. The
         * status callback gets a Boolean receiver plus a message and an optional view.
         */
        var showListener: (View.() -> Unit)? = null
            private set
        var hideListener: (View.() -> Unit)? = null
            private set
        var statusListener: (Boolean.(String, View?) -> Unit)? = null
            private set
        var dismissListener: (() -> Unit)? = null
            private set
        var createListener: (View?.() -> Unit)? = null
            private set
        var dispatchListener: (View.(MotionEvent) -> Unit)? = null
            private set
        var touchListener: (View.(MotionEvent) -> Unit)? = null
            private set

        fun onShow(action: View.() -> Unit) {
            showListener = action
        }

        fun onHide(action: View.() -> Unit) {
            hideListener = action
        }

        fun onTouch(action: View.(MotionEvent) -> Unit) {
            touchListener = action
        }

        fun onStatus(action: Boolean.(String, View?) -> Unit) {
            statusListener = action
        }
    }
}
