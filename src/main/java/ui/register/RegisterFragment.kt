/*
 * Shows the email registration form and turns its input into presenter calls. onCreateView
 * inflates the layout and logs the page view. bindViews then sets visibility from init data and
 * config and creates the LoginForm, and bindListeners attaches the exit and agreement handlers.
 * Sending a code and registering go to the presenter supplied through setPresenter. Send-code
 * results come back as ActionEvents on the main thread and start or stop the form's countdown, and
 * the agreement checkbox state is mirrored into AgreementPrefs.
 */
package ui.register

import base.BaseFragment
import util.ActivityInitializer
import util.AgreementOpener
import util.AgreementPrefs
import presenter.PageLogger
import presenter.RegisterPresenter
import event.ActionEvent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.login.LoginForm
import app.sdk.callbacks.ConfigManager
import app.sdk.callbacks.InitDataProvider
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl

class RegisterFragment : BaseFragment() {

    /**
     * Set from outside after creation; while it is null, send-code and register clicks do nothing.
     */
    private var presenter: RegisterPresenter? = null
    private lateinit var parentView: View
    private var agreeBox: CheckBox? = null
    private var referralInput: EditText? = null
    private var referralLayout: LinearLayout? = null
    private var agreed = false
    private var formView: LoginForm? = null
    /**
     * Starts true so the first onStart clears the form; setPendingFormStart lets the owner ask for
     * another clear on the next start.
     */
    private var pendingFormStart = true

    private fun onSendCodeClick(view: View) {
        // A blank or missing valid email stops the request silently, and no message is shown from
        // here.
        formView?.validEmail?.takeIf { it.isNotBlank() }?.let {
            presenter?.sendCode(it, 1)
        }
    }

    private fun bindListeners() {
        parentView.findViewById<View>(R.id.ib_exit)?.setOnClickListener {
            onExitClick(it)
        }
        agreeBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeChanged(buttonView, isChecked)
        }
    }

    private fun onRegisterClick(view: View) {
        if (agreeBox?.isChecked == true) {
            // Each required field that comes back null or empty ends the click silently. For
            // example, with a valid email but an empty password, the presenter is never called.
            val email = formView?.validEmail?.takeIf { it.isNotEmpty() } ?: return
            val password = formView?.getValidPassword()?.takeIf { it.isNotEmpty() } ?: return
            var code: String? = null
            // A verification code is only required when mail verification is forced or enabled
            if (ConfigManager.getInstance().isForceMailVerify || InitDataProvider.getInitData()?.productConfig?.regMailVerify == true) {
                code = formView?.validCode?.takeIf { it.isNotEmpty() } ?: return
            }
            val initData = InitDataProvider.getInitData()
            var inviteCode = ""
            if (initData?.productConfig?.regInvite?.isOpen == true) {
                inviteCode = referralInput?.text.toString()
            }
            presenter?.register(email, password, code, inviteCode)
        } else {
            // With the agreement unchecked, the click opens the agreement text instead of
            // registering.
            AgreementOpener.open(activity, getString(R.string.sdk_agreement_content3))
        }
    }

    private fun onExitClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onAgreeChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Preferences are written only when the state actually changes, so repeated callbacks with
        // the same value do not rewrite them.
        if (agreed != isChecked) {
            this.agreed = isChecked
            AgreementPrefs.setAgreed(requireContext(), isChecked)
        }
    }

    private fun bindViews() {
        agreeBox = parentView.findViewById(R.id.cb_agree)
        referralInput = parentView.findViewById(R.id.et_referral_code)
        referralLayout = parentView.findViewById(R.id.ll_referral_code)
        val agreement = parentView.findViewById<TextView>(R.id.tv_user_agreement)
        val codeLayout = parentView.findViewById<LinearLayout>(R.id.ll_code)
        val initData = InitDataProvider.getInitData()
        // Uses the same two conditions that onRegisterClick checks, so a code is demanded exactly
        // when the code field is visible.
        if (initData?.productConfig?.regMailVerify == true || ConfigManager.getInstance().isForceMailVerify) {
            codeLayout?.visibility = View.VISIBLE
        } else {
            codeLayout?.visibility = View.GONE
        }
        agreed = AgreementPrefs.isAgreed(requireContext())
        agreeBox?.isChecked = agreed
        // When either policy option is on, the checkbox and agreement text are hidden and the box
        // is forced checked, so onRegisterClick never takes the agreement branch. This runs before
        // bindListeners attaches the change listener, so neither programmatic check is written to
        // AgreementPrefs.
        if (SDKImpl.getInstance().getConfig().showServicesAndPrivacyPolicy() || SDKImpl.getInstance().getConfig().showLoginServicesAndPrivacyPolicy()) {
            agreeBox?.visibility = View.GONE
            agreement?.visibility = View.GONE
            agreeBox?.isChecked = true
        } else {
            ActivityInitializer.initialize(requireActivity(), agreement)
        }
        val activity = requireActivity()
        formView = LoginForm(activity, parentView)
        formView?.setSendCodeListener { onSendCodeClick(it) }
        formView?.setLoginListener { onRegisterClick(it) }
        if (InitDataProvider.getInitData()?.productConfig?.regInvite?.isOpen == true) {
            referralLayout?.visibility = View.VISIBLE
        } else {
            referralLayout?.visibility = View.GONE
        }
    }

    fun setPresenter(presenter: RegisterPresenter?) {
        this.presenter = presenter
    }

    fun setPendingFormStart(pendingFormStart: Boolean) {
        this.pendingFormStart = pendingFormStart
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        PageLogger.logPageView()
        bindViews()
        bindListeners()
        return this.parentView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(event: ActionEvent) {
        Log.d("QGRegisterFragment", "onSendEmailCodeResult: " + event.action)
        when (event.action) {
            "send_code.success" -> {
                // A successful send starts a 60-second countdown on the form; a failed send stops
                // any running countdown.
                formView?.startCountdown(60)
            }
            "send_code.failed" -> {
                formView?.stopCountdown()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (pendingFormStart) {
            // Clears the inputs once per request and then resets the flag, so later restarts keep
            // what the user typed.
            formView?.clearInputs()
            pendingFormStart = false
        }
    }

    companion object RegisterFragmentFactory {

        fun create(): RegisterFragment {
            return RegisterFragment()
        }

    }

}
