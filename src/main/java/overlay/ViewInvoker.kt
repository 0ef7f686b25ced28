/*
 * A functional interface, so a Kotlin lambda can serve as the invoker.
 */
package overlay

import android.view.View

/**
 * Called with the float's inflated view, before it is shown.
 */
fun interface ViewInvoker {
    fun invoke(view: View)
}
