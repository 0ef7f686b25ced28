/*
 * Presenters reach the view with ?. on each async result, so after detachView every later result
 * is a no-op.
 */
package app.mvp

/**
 * Base of the presenters: holds the view it reports to until detachView, after which results are
 * dropped.
 */
open class MvpPresenter<V : Any>(view: V) {
    protected var view: V? = view
        private set

    fun detachView() {
        view = null
    }
}
