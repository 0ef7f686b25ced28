/*
 * Callback type that receives one boolean open state.
 */
package overlay

interface OpenStateListener {
    fun onOpenStateChanged(isOpen: Boolean)
}
