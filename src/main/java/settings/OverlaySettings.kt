/*
 * A plain mutable holder; FloatManager reads its tag, layout, placement, drag and listener fields
 * when showing and on each touch.
 */
package settings

import enums.ShowScope
import enums.SidePattern
import overlay.ListenerHost
import overlay.ViewEventListener
import overlay.ViewInvoker

/**
 * What OverlayPermission's builder collects for FloatManager.show.
 */
class OverlaySettings {
    var tag: String? = null
    var dragEnable = true
    var immersionStatusBar = false
    var gravity = 0
    /**
     * In pixels, applied as translationX and translationY after gravity placement.
     */
    var offset = Pair(0, 0)
    var sidePattern = SidePattern.DEFAULT
    var layoutId: Int? = null
    var layoutInvoker: ViewInvoker? = null
    var listenerHost: ListenerHost? = null
    var scope = ShowScope.CURRENT_ACTIVITY
    var viewEventListener: ViewEventListener? = null
}
