/*
 * Wraps the email row of a layout. It finds the input, its container and a clear button, restricts
 * what can be typed, and keeps the clear button and a ValidityListener in step with each edit.
 * Full validation with an error message happens only when getValidEmail is called; it marks the
 * container as error or normal and returns the text or an empty string. The activity is held
 * weakly, so messages are looked up only while it still exists.
 */
package app.login

import util.AgreementOpener
import util.Validators
import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.View.OnClickListener
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

class EmailField(parentView: View, activity: Activity) {
    private var activityRef: WeakReference<Activity?>? = null
    private var emailInput: EditText? = null
    private var emailLayout: LinearLayout? = null
    private var clearButton: ImageView? = null
    private var validityListener: ValidityListener? = null

    fun setValidityListener(validityListener: ValidityListener?) {
        this.validityListener = validityListener
    }

    init {
        activityRef = WeakReference<Activity?>(activity)
        emailLayout = parentView.findViewById<LinearLayout?>(R.id.ll_email)
        emailInput = parentView.findViewById<EditText?>(R.id.et_email)
        clearButton = parentView.findViewById<ImageView?>(R.id.iv_email_clear)
        // Filters run in array order: the shared text filter first, then a cap of 50 characters.
        emailInput?.filters = arrayOf<InputFilter>(
            TextFilters.createFilter(),
            InputFilter.LengthFilter(50)
        )
        clearButton?.setOnClickListener(OnClickListener { emailInput?.setText("") })

        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            // The clear button is visible only while the text is non-empty, so clearing through
            // the button hides it again via this same callback.
            override fun afterTextChanged(editable: Editable?) {
                if ("" != editable?.toString()) {
                    clearButton?.visibility = View.VISIBLE
                } else {
                    clearButton?.visibility = View.GONE
                }

                validityListener?.let {
                    it.onValidityChanged(editable?.length?:0 >= 6)
                }
            }
        })
    }

    /**
     * Called from getValidEmail. An empty field and a malformed one get different messages, and on
     * success the background is set back to normal so an earlier error highlight clears.
     */
    private fun validateEmail(): Boolean {
        val email: String = emailInput?.getText().toString()
        val valid = Validators.isEmailValid(email)
        if (!valid) {
            val msg: String?
            if (TextUtils.isEmpty(email)) {
                msg = activityRef?.get()?.getString(R.string.hw_error_email_empty)
            } else {
                msg = activityRef?.get()?.getString(R.string.hw_error_email_invalid)
            }
            AgreementOpener.showError(activityRef?.get(), msg)
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }

        return valid
    }

    fun getValidityListener(): ValidityListener? {
        return this.validityListener
    }

    fun getValidEmail(): String {
        return if (this.validateEmail()) emailInput?.getText().toString() else ""
    }

    fun clear() {
        this.emailInput?.setText("")
    }

    interface ValidityListener {
        fun onValidityChanged(valid: Boolean)
    }
}
