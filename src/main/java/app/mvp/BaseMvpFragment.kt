package app.mvp

import base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A BaseFragment that creates its presenter with each view and detaches it when destroyed.
 */
abstract class BaseMvpFragment<V : Any, P : MvpPresenter<V>> : BaseFragment() {

    protected lateinit var mPresenter: P

    protected abstract fun createPresenter(): P

    /**
     * 在调用 super.onCreateView 之前创建 [mPresenter]。
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Runs on every view creation, so a recreated view gets a new presenter in place of the
        // old one.
        mPresenter = createPresenter()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaches after super.onDestroy. Throws if onCreateView never ran, because the lateinit
        // presenter is unset.
        mPresenter.detachView()
    }
}
