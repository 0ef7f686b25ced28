/*
 * Drives a login form with email, password and verification-code rows, found by id in the given
 * view. Text watchers on each input clean the text, toggle the clear and show-password buttons,
 * and re-run the form check. The submit and send-code buttons forward clicks to listeners set from
 * outside, and send-code does so only after the email passes validation. Callers read values
 * through validEmail, validCode and getValidPassword, which show an error and return an empty
 * string on failure, and they drive the send-code countdown with startCountdown and stopCountdown.
 * Because every view reference is nullable, any row missing from the layout is skipped.
 */
package app.login

import util.AgreementOpener
import util.Validators
import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import java.lang.ref.WeakReference

class LoginForm(activity: Activity?, parentView: View) {
    private var rootView: View? = null
    private var emailLayout: LinearLayout? = null
    private var codeLayout: LinearLayout? = null
    private var passwordLayout: LinearLayout? = null
    private var emailInput: EditText? = null
    private var passwordInput: EditText? = null
    private var codeInput: EditText? = null
    private var emailClearButton: ImageView? = null
    private var passwordClearButton: ImageView? = null
    private var passwordEyeButton: ImageView? = null
    private var submitButton: Button? = null
    private var sendCodeButton: Button? = null
    private var loginListener: OnClickListener? = null
    private var sendCodeListener: OnClickListener? = null
    private var activity: Activity? = null
    private val activityRef: WeakReference<Activity?>
    /**
     * Read only by the password watcher, where a true value stops the show-password button's
     * visibility from changing.
     */
    private var codeSent = false

    /**
     * Kept so stopCountdown can cancel a running countdown. It is null before any start and after
     * a stop.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        this.activity = activity
        rootView = parentView
        emailLayout = parentView.findViewById<LinearLayout?>(R.id.ll_email)
        codeLayout = rootView!!.findViewById<LinearLayout?>(R.id.ll_code)
        passwordLayout = rootView!!.findViewById<LinearLayout?>(R.id.ll_password)
        emailInput = rootView!!.findViewById<EditText?>(R.id.et_email)
        passwordInput = rootView!!.findViewById<EditText?>(R.id.et_password)
        codeInput = rootView!!.findViewById<EditText?>(R.id.et_code)
        emailClearButton = rootView!!.findViewById<ImageView?>(R.id.iv_email_clear)
        passwordClearButton = rootView!!.findViewById<ImageView?>(R.id.iv_password_clear)
        passwordEyeButton = rootView!!.findViewById<ImageView?>(R.id.iv_password_eye)
        submitButton = rootView!!.findViewById<Button?>(R.id.btn_submit)
        sendCodeButton = rootView!!.findViewById<Button?>(R.id.btn_send_code)
        activityRef = WeakReference<Activity?>(this.activity)
        bindListeners()
    }

    private fun bindListeners() {
        // The password is capped at 20 characters and the email at 50, each after the shared text
        // filter.
        passwordInput?.filters = arrayOf<InputFilter>(
            TextFilters.createFilter(),
            InputFilter.LengthFilter(20)
        )
        emailInput?.filters = arrayOf<InputFilter>(
            TextFilters.createFilter(),
            InputFilter.LengthFilter(50)
        )

        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                if ("" != getEmailInput()?.getText().toString()) {
                    emailClearButton?.visibility = View.VISIBLE
                } else {
                    emailClearButton?.visibility = View.GONE
                }
                this@LoginForm.isFormValid()
            }
        })

        // No-op click listener on the email field
        emailInput?.setOnClickListener(OnClickListener { })

        emailClearButton?.setOnClickListener(OnClickListener { emailInput?.setText("") })

        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Strip CJK unified ideographs from the password
                if (editable.length > 0) {
                    // The index advances only when nothing was deleted, because delete shifts the
                    // following characters left. For "a一b", the ideograph at 1 is removed and 'b',
                    // now at index 1, is checked next.
                    var i2 = 0
                    while (i2 < editable.length) {
                        val charAt = editable.get(i2)
                        if ('一' <= charAt && charAt < '\uA000') {
                            editable.delete(i2, i2 + 1)
                        } else {
                            i2++
                        }
                    }
                }

                // The clear and show-password buttons appear with the first character and
                // disappear when the field empties. While codeSent is true, the show-password
                // button is left as it is.
                if ("" != passwordInput?.getText().toString()) {
                    if (!codeSent) {
                        passwordEyeButton?.visibility = View.VISIBLE
                    }
                    passwordClearButton?.visibility = View.VISIBLE
                } else {
                    if (!codeSent) {
                        passwordEyeButton?.visibility = View.GONE
                    }
                    passwordClearButton?.visibility = View.GONE
                }

                this@LoginForm.isFormValid()
            }
        })

        passwordEyeButton?.setOnClickListener(OnClickListener {
            // Any mode other than the plain-text singleton counts as hidden. A tap from the masked
            // state reveals the text and shows the open-eye icon, and the other branch masks it
            // again and shows the closed eye; both keep the cursor at the end of the text.
            if (passwordInput?.getTransformationMethod() != HideReturnsTransformationMethod.getInstance()) {
                passwordInput?.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                passwordInput?.text?.let {
                    passwordInput?.setSelection(
                        it.length
                )}

                passwordEyeButton?.setImageResource(R.drawable.hw_eye_open)
            } else {
                passwordInput?.setTransformationMethod(PasswordTransformationMethod.getInstance())
                passwordInput?.text?.let {
                    passwordInput?.setSelection(
                        it.length
                )}

                passwordEyeButton?.setImageResource(R.drawable.hw_eye_close)
            }
        })

        passwordClearButton?.setOnClickListener(OnClickListener { passwordInput?.setText("") })

        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                this@LoginForm.isFormValid()
            }
        })

        // Clicks are forwarded only when a login listener has been set; with none, the button does
        // nothing.
        submitButton?.setOnClickListener(OnClickListener { v: View? ->
            if (loginListener != null) {
                loginListener!!.onClick(v)
            }
        })

        // The send-code listener runs only if the email input is absent or the value from
        // validEmail passes isEmailValid. On failure, validEmail has already shown the
        // invalid-email error and returned an empty string.
        sendCodeButton?.setOnClickListener(OnClickListener { v: View? ->
            if (if (emailInput == null) true else Validators.isEmailValid(
                    validEmail
                )
            ) {
                if (sendCodeListener != null) {
                    sendCodeListener!!.onClick(v)
                }
            }
        })
    }

    private fun resolveString(id: Int): String {
        // Strings come from the resources of the shared SDK instance's context, not from the
        // activity, so message text does not depend on the weak activity reference.
        return SDKImpl.getInstance().getContext().getResources().getString(id)
    }

    /**
     * Each missing input counts as valid. The code is checked only if its row is absent or not
     * GONE, so a GONE code row drops it from the check, while an INVISIBLE row still requires a
     * valid code.
     */
    private fun isFormValid(): Boolean {
        val isValidEmail = if (emailInput == null)
            true else Validators.isEmailValid(emailInput!!.getText().toString())
        val isValidPassword = if (passwordInput == null)
            true else Validators.isPasswordValid(passwordInput!!.getText().toString())
        val isValidCode = if (codeInput == null) true else if (codeLayout == null ||
            codeLayout!!.visibility != View.GONE)
            Validators.isCodeValid(codeInput!!.getText().toString()) else true

        return isValidEmail && isValidPassword && isValidCode
    }

    fun clearInputs() {
        this.passwordInput?.setText("")
        this.emailInput?.setText("")
        this.codeInput?.setText("")
    }

    fun getEmailInput(): EditText? {
        return this.emailInput
    }

    /**
     * Disables the button and shows the whole seconds left. For example, seconds = 60 gives a
     * 60000 ms timer ticking every 1000 ms, and a tick at 45999 ms shows "45s". On finish the
     * label is restored and the button is enabled again.
     */
    fun startCountdown(seconds: Int) {
        this.sendCodeButton?.isEnabled = false
        this.countDownTimer =
            object : CountDownTimer(seconds * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    sendCodeButton?.text = "${millisUntilFinished / 1000}s"
                }

                override fun onFinish() {
                    sendCodeButton?.text = resolveString(R.string.hw_msg_email_code)
                    sendCodeButton?.isEnabled = true
                }
            }
        countDownTimer!!.start()
    }

    /**
     * Cancelling first keeps later ticks and onFinish from overwriting the label. The label and
     * enabled state are then restored here directly, as onFinish would do.
     */
    fun stopCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null

        sendCodeButton?.text = resolveString(R.string.hw_msg_email_code)
        sendCodeButton?.isEnabled = true
    }

    /**
     * Reading this property has a side effect: each failing read shows the invalid-email error.
     */
    val validEmail: String
        get() {
            val email: String = emailInput?.getText().toString()
            if (Validators.isEmailValid(email)) {
                return email
            }
            AgreementOpener.showError(
                activityRef.get(),
                resolveString(R.string.hw_error_email_invalid)
            )
            return ""
        }

    val validCode: String
        get() {
            // A missing code input gives the invalid-code message, an empty one gives the
            // empty-code message, and any other failing text gives the invalid-code message. In
            // every failing case the getter returns an empty string.
            val input = codeInput
            if (input != null && Validators.isCodeValid(input.getText().toString())) {
                return codeInput?.getText().toString()
            }
            val msg =
                if (codeInput == null) R.string.hw_error_code_invalid else (if (codeInput!!.getText()
                        .toString().isEmpty())
                    R.string.hw_error_code_empty
                else
                    R.string.hw_error_code_invalid)
            AgreementOpener.showError(activityRef.get(), resolveString(msg))
            return ""
        }

    /**
     * Unlike the email checks, there is no separate empty-password message. An empty password and
     * a malformed one both show the invalid-password error and return an empty string.
     */
    fun getValidPassword(): String {
        val password: String = passwordInput?.getText().toString()
        if (Validators.isPasswordValid(password)) {
            return password
        }
        AgreementOpener.showError(
            activityRef.get(),
            resolveString(R.string.hw_error_password_invalid)
        )
        return ""
    }

    /**
     * The listener is read at click time, so it can be set or replaced after construction, and
     * null turns submit into a no-op.
     */
    fun setLoginListener(loginListener: OnClickListener?) {
        this.loginListener = loginListener
    }

    fun setSendCodeListener(sendCodeListener: OnClickListener?) {
        this.sendCodeListener = sendCodeListener
    }
}
