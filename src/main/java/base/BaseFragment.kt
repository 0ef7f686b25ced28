/*
 * Gives every SDK screen the same lifecycle: the layout, then initView, then initData. It also
 * provides a child loading dialog that showLoading and hideLoading toggle. Registering on the bus
 * in onCreate pairs with the guarded unregister in onDestroy. A subclass that overrides
 * onMessageEvent without calling super no longer closes on logout.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import dialog.LoadingDialogFragment
import event.ActionEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base of the SDK's fragments: inflates getLayoutId, then calls initView and initData. Shown as a
 * dialog, it follows isCancelable. It is on the event bus from onCreate to onDestroy, as
 * BaseActivity is, and closes on logout.
 */
abstract class BaseFragment : DialogFragment() {
    private var loading: LoadingDialogFragment? = null

    /**
     * 0 means no layout, and onCreateView then falls back to the DialogFragment default.
     */
    open fun getLayoutId(): Int = 0

    open fun initView(view: View) {
    }

    open fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A subclass that overrides isCancelable gets that answer applied to its dialog.
        setCancelable(isCancelable())
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (getLayoutId() == 0) return super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    fun showLoading() {
        // Skips when a loading dialog is already added, and after state is saved, because showing
        // on a saved FragmentManager throws IllegalStateException.
        if (loading?.isAdded == true || isStateSaved) return
        loading = LoadingDialogFragment.newInstance().also { it.show(childFragmentManager, "loading") }
    }

    fun hideLoading() {
        // Allowing state loss lets hideLoading run from a late network callback after
        // onSaveInstanceState without throwing.
        loading?.dismissAllowingStateLoss()
        loading = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check turns unregister into a no-op when this fragment is not on the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: ActionEvent) {
        // The action string must match the one SDKImpl.logout posts. isAdded and isStateSaved skip
        // fragments that are already gone or are being saved.
        if (event.action == "action.logout" && isAdded && !isStateSaved) {
            dismissAllowingStateLoss()
        }
    }
}
