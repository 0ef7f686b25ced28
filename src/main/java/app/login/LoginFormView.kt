/*
 * Drives an email and password login form that is already inflated inside a parent view. It looks
 * up the child views, attaches filters and listeners, and preloads saved email accounts from
 * LocalTokenStore. Typing resets the tip text, toggles the clear and eye icons, and on each
 * password edit reports to passwordListener whether the length has reached six. A dropdown
 * PopupWindow lists the saved accounts, at most five rows tall, and lets the user pick an account
 * or delete it from both the store and the in-memory list. Reading email or getPassword()
 * validates the field, paints error styling and yields an empty string when the input fails.
 */
package app.login

import util.Validators
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.model.LocalToken
import com.torrora.android.sdk.model.LocalTokenStore
import java.lang.ref.WeakReference

/**
 * 登录界面 - 邮箱与密码输入框
 */
class LoginFormView(activity: Activity, parent: View) {
    /**
     * Held weakly, so the form does not itself keep the Activity reachable; the validate methods
     * fall back to fixed colors and showAccountPopup does nothing once get() returns null.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    private var emailLayout: LinearLayout? = null
    private var emailEdit: EditText? = null
    private var emailClearIcon: ImageView? = null
    private var emailAlertIcon: ImageView? = null
    private var emailTipText: TextView? = null
    private var passwordLayout: LinearLayout? = null
    private var passwordEdit: EditText? = null
    private var passwordTipText: TextView? = null
    private var passwordAlertIcon: ImageView? = null
    private var passwordClearIcon: ImageView? = null
    private var passwordEyeIcon: ImageView? = null
    private var emailMoreLayout: FrameLayout? = null
    private var emailMoreIcon: ImageView? = null
    /**
     * Only entries from the token store that pass Validators.isEmailValid, in store order. Index 0
     * is prefilled, and the same list object is handed to buildAccountView, whose delete handler
     * removes entries from it.
     */
    private val savedAccounts: MutableList<String> = ArrayList()
    /**
     * Null until the dropdown is first shown. showAccountPopup replaces it with a new window each
     * time, and the focus, click and row handlers all dismiss whatever it currently holds.
     */
    private var accountPopup: PopupWindow? = null

    interface PasswordValidityListener {
        fun onPasswordValidityChanged(isValid: Boolean)
    }

    /**
     * Called from the password TextWatcher on every text change, including clearing the field,
     * which reports false.
     */
    var passwordListener: PasswordValidityListener? = null

    /**
     * initViews must run first because every view field is null until then. Listeners are attached
     * before the prefill below, so the setText calls there run the email TextWatcher.
     */
    init {
        initViews(parent)
        emailEdit?.apply {
            // Caps email input at 50 characters after the TextFilters filter; tapping the field
            // also closes an open dropdown.
            filters = arrayOf(TextFilters.createFilter(), InputFilter.LengthFilter(50))
            setOnClickListener{
                if (accountPopup != null && accountPopup!!.isShowing){
                    accountPopup?.dismiss()
                }
            }
        }
        setupListeners(activity)
        val tokenStore = LocalTokenStore.getInstance()
        val tokens: LocalToken? = tokenStore.getLocalToken()
        // An absent store, a null list or an empty list all fall through to hiding the dropdown
        // button.
        if (tokens != null && tokens.getTokens() != null && !tokens.getTokens().isEmpty()) {
            for (account in tokens.getTokens()) {
                if (Validators.isEmailValid(account)) {
                    savedAccounts.add(account)
                }
            }
            if (savedAccounts.size == 0) {
                emailMoreLayout?.visibility = View.GONE
            } else if (savedAccounts.size == 1) {
                emailEdit?.setText(savedAccounts[0])
                emailMoreLayout?.visibility = View.GONE
            } else {
                emailMoreLayout?.visibility = View.VISIBLE
                emailMoreLayout?.isClickable = true
                emailMoreLayout?.isFocusable = true
                emailClearIcon?.visibility = View.GONE
                emailEdit?.setText(savedAccounts[0])
            }
        } else {
            emailMoreLayout?.visibility = View.GONE
        }
    }

    /**
     * findViewById yields null when an id is absent from the parent layout, which is why every
     * later access goes through ?. calls.
     */
    private fun initViews(parentView: View) {
        emailLayout = parentView.findViewById(R.id.ll_email)
        emailEdit = parentView.findViewById(R.id.et_email)
        emailClearIcon = parentView.findViewById(R.id.iv_email_clear)
        emailAlertIcon = parentView.findViewById(R.id.iv_email_alert)
        emailTipText = parentView.findViewById(R.id.tv_tips_email)
        passwordLayout = parentView.findViewById(R.id.ll_password)
        passwordEdit = parentView.findViewById(R.id.et_password)
        passwordTipText = parentView.findViewById(R.id.tv_tips_password)
        passwordAlertIcon = parentView.findViewById(R.id.iv_password_alert)
        passwordClearIcon = parentView.findViewById(R.id.iv_password_clear)
        passwordEyeIcon = parentView.findViewById(R.id.iv_password_eye)
        emailMoreLayout = parentView.findViewById(R.id.fl_email_more)
        emailMoreIcon = parentView.findViewById(R.id.iv_email_more)
    }


    private fun setupListeners(activity: Activity) {
        // Shared by both fields, so moving focus into either one closes an open account dropdown.
        val focusListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus && accountPopup != null && accountPopup!!.isShowing) {
                accountPopup!!.dismiss()
            }
        }
        emailEdit?.onFocusChangeListener = focusListener
        passwordEdit?.onFocusChangeListener = focusListener

        // 邮箱清除按钮点击
        emailClearIcon?.setOnClickListener {
            emailEdit?.setText("")
        }

        emailEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            // Each edit clears any error state left by validateEmail, putting back the hint color
            // and text. An empty field hides both the clear icon and the tip.
            override fun afterTextChanged(editable: Editable?) {
                emailAlertIcon?.visibility = View.GONE
                emailTipText?.visibility = View.VISIBLE
                emailTipText?.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                emailTipText?.text = activity.resources.getString(R.string.hw_inputBox_email_hint)
                val emailText = editable?.toString()
                if ("" != emailText) {
                    emailClearIcon?.visibility = View.VISIBLE
                } else {
                    emailClearIcon?.visibility = View.GONE
                    emailTipText?.visibility = View.GONE
                }

            }
        })
        // 密码输入框过滤
        passwordEdit?.filters = arrayOf(TextFilters.createFilter(), InputFilter.LengthFilter(20))
        // 密码文本变更监听
        passwordEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Mirrors the email watcher for the password field. It also drives the eye icon, which
            // only shows while there is text to reveal.
            override fun afterTextChanged(s: Editable?) {
                passwordAlertIcon?.visibility = View.GONE
                passwordTipText?.visibility = View.VISIBLE
                passwordTipText?.setTextColor(
                    activity.resources.getColor(R.color.hw_inputBox_hint_textColor)
                )
                passwordTipText?.text = activity.resources.getString(R.string.hw_inputBox_password_hint)

                val password = s?.toString()
                if ("" != password) {
                    passwordClearIcon?.visibility = View.VISIBLE
                    passwordEyeIcon?.visibility = View.VISIBLE
                } else {
                    passwordClearIcon?.visibility = View.GONE
                    passwordEyeIcon?.visibility = View.GONE
                    passwordTipText?.visibility = View.GONE
                }
                // This threshold is a plain length check, separate from
                // Validators.isPasswordValid. With the 20-character filter the length ranges over
                // 0..20: "abc12" reports false and "abc123" reports true.
                passwordListener?.onPasswordValidityChanged((s?.length ?: 0) >= 6)
            }
        })

        // 密码清除按钮
        passwordClearIcon?.setOnClickListener {
            passwordEdit?.setText("")
        }

        // 密码显示/隐藏切换
        passwordEyeIcon?.setOnClickListener {
            // Only the HideReturnsTransformationMethod singleton counts as shown. Any other value,
            // including PasswordTransformationMethod or null, makes the tap reveal the password.
            if (passwordEdit?.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
                showPassword()
            } else {
                hidePassword()
            }
        }

        // Tapping the arrow area toggles the dropdown: it builds and shows a fresh popup when none
        // is showing, and dismisses it otherwise.
        emailMoreLayout?.setOnClickListener {
            if (accountPopup == null || !accountPopup!!.isShowing) {
                showAccountPopup()
            } else {
                accountPopup?.dismiss()
            }
        }

    }

    fun showPassword() {
        passwordEdit?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        // Moves the cursor back to the end of the text after the transformation method is swapped.
        passwordEdit?.setSelection(passwordEdit?.text?.length ?: 0)
        passwordEyeIcon?.setImageResource(R.drawable.hw_eye_open)
    }

    fun hidePassword() {
        passwordEdit?.transformationMethod = PasswordTransformationMethod.getInstance()
        passwordEdit?.setSelection(passwordEdit?.text?.length ?: 0)
        passwordEyeIcon?.setImageResource(R.drawable.hw_eye_close)
    }


    /**
     * Builds one inflated row per account, each as wide as emailLayout (or the edit if that is
     * null) and as tall as the edit. The rows go in a vertical container wrapped in a ScrollView,
     * so rows beyond the popup height can scroll.
     */
    private fun buildAccountView(
        activity: Activity, accounts: MutableList<String>,
        currentEmailEdit: EditText
    ): View {
        val container = LinearLayout(activity)
        container.setBackgroundColor(Color.TRANSPARENT)
        val itemParams = LinearLayout.LayoutParams(
            emailLayout?.width ?: currentEmailEdit.width,
            currentEmailEdit.height
        )
        for (account in accounts) {
            // Inflated without a parent; the row gets its size from itemParams when added to the
            // container.
            val itemView = activity.getLayoutInflater().inflate(R.layout.qg_view_login_item, null)
            val accountText = itemView.findViewById<TextView>(R.id.qg_txt_login_item)
            accountText.text = account
            accountText.setOnClickListener(object : View.OnClickListener {
                // Picking a row closes the popup, clears any email error tip, and fills the field.
                // setText then runs the email TextWatcher as well.
                override fun onClick(view: View) {
                    if (accountPopup != null) {
                        accountPopup!!.dismiss()
                    }
                    if (emailAlertIcon != null && emailTipText != null) {
                        emailAlertIcon!!.visibility = View.GONE
                        emailTipText!!.setTextColor(activity.resources.getColor(R.color.hw_inputBox_hint_textColor))
                        emailTipText!!.text =
                            activity.resources.getString(R.string.hw_inputBox_email_hint)
                    }
                    currentEmailEdit.setText(accountText.text.toString())
                }
            })

            val deleteButton = itemView.findViewById<ImageView>(R.id.qg_img_login_info_delete)
            deleteButton.setOnClickListener(object : View.OnClickListener {

                // Deletes the account in three places: the visible row, LocalTokenStore and the
                // shared accounts list. It clears the field first if it currently shows that
                // account.
                override fun onClick(view: View) {
                    val accountHolder: LocalTokenStore = LocalTokenStore.getInstance()
                    val accountToRemove = accountText.text.toString()
                    if (currentEmailEdit.text.toString() == accountToRemove) {
                        currentEmailEdit.setText("")
                    }
                    itemView.visibility = View.GONE
                    container.removeView(itemView)
                    accountHolder.removeAccount(accountToRemove)
                    accounts.remove(accountToRemove)
                    // When the last row is gone, the arrow icon is hidden and the popup is closed
                    // instead of being resized.
                    if (container.childCount == 0) {
                        emailMoreIcon?.setVisibility(View.GONE)
                        if (accountPopup != null) {
                            accountPopup?.dismiss()
                        }
                        accounts.clear()
                        return
                    }
                    container.invalidate()
                    // Shrinks the popup to the remaining rows, capped at five. With 48px rows and
                    // 3 accounts the height goes from 144 to 96; with 7 accounts it stays at 240
                    // until fewer than five remain.
                    accountPopup?.update(
                        emailLayout?.width ?: currentEmailEdit.width,
                        currentEmailEdit.height * minOf(5, accounts.size)
                    )
                }
            })

            container.addView(itemView, itemParams)
        }
        val containerParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        container.orientation = LinearLayout.VERTICAL
        container.layoutParams = containerParams
        container.setPadding(1, 1, 1, 1)
        container.setBackgroundResource(R.drawable.qg_account_pop_bg)
        container.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        container.dividerDrawable =
            activity.resources.getDrawable(R.drawable.qg_input_divider_s)
        container.invalidate()
        val scrollView = ScrollView(activity)
        scrollView.addView(container)
        return scrollView
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view holds focus;
     * flags 0 requests no special behavior.
     */
    private fun hideKeyboard(activity: Activity) {
        (activity.applicationContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            activity.window.getDecorView().windowToken,
            0
        )
    }

    /**
     * Does nothing if the Activity has been collected or the email field is missing. Height is the
     * edit height times min(5, count): for example, 8 accounts at 50px give a 250px window, and
     * the other rows scroll.
     */
    private fun showAccountPopup() {
        val activity = activityRef.get()
        activity?.let { nonNullActivity ->
            emailEdit?.let { currentEmailEdit ->
                hideKeyboard(nonNullActivity)
                // 最多显示5条账号
                accountPopup = PopupWindow(
                    buildAccountView(nonNullActivity, savedAccounts, currentEmailEdit),
                    emailLayout?.width ?: currentEmailEdit.width,
                    currentEmailEdit.height * minOf(5, savedAccounts.size)
                )
                // The popup is marked as not needing the input method, and the keyboard was
                // already hidden above.
                accountPopup?.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED)
                // Anchored directly below the email edit text.
                accountPopup?.showAsDropDown(currentEmailEdit)
            }
        }
    }

    /**
     * Validation runs on every read, so reading this property also updates the error styling of
     * the email row.
     */
    val email: String
        get() {
            if (validateEmail()) {
                return emailEdit?.text.toString()
            }
            return ""
        }

    private fun validateEmail(): Boolean {
        var emailText = emailEdit?.text.toString()
        val isValid = Validators.isEmailValid(emailText)

        if (!isValid) {
            emailAlertIcon?.visibility = View.VISIBLE
            emailTipText?.visibility = View.VISIBLE
            // Falls back to a fixed color when the Activity is no longer reachable.
            val alertColor = activityRef.get()?.resources?.getColor(
                R.color.hw_alert_content_textColor
            ) ?: Color.YELLOW
            emailTipText?.setTextColor(alertColor)

            // An empty field and a malformed address get different error messages.
            if (TextUtils.isEmpty(emailText)) {
                emailTipText?.setText(R.string.hw_error_email_empty)
            } else {
                emailTipText?.setText(R.string.hw_error_email_invalid)
            }
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            emailAlertIcon?.visibility = View.GONE
            val normalColor = activityRef.get()?.resources?.getColor(
                R.color.hw_inputBox_hint_textColor
            ) ?: Color.WHITE
            emailTipText?.setTextColor(normalColor)
            emailTipText?.setText(activityRef.get()?.resources?.getString(R.string.hw_inputBox_email_hint))
            emailLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return isValid
    }

    /**
     * Uses Validators.isPasswordValid and styles the field through validatePassword, returning an
     * empty string when that check fails.
     */
    fun getPassword(): String {
        if (validatePassword()) {
            return passwordEdit?.text.toString()
        }
        return ""
    }

    private fun validatePassword(): Boolean {
        val password = passwordEdit?.text.toString()
        val isValid = Validators.isPasswordValid(password)

        if (!isValid) {
            passwordAlertIcon?.visibility = View.VISIBLE
            passwordTipText?.visibility = View.VISIBLE
            val alertColor = activityRef.get()?.resources?.getColor(
                R.color.hw_alert_content_textColor
            ) ?: Color.YELLOW
            passwordTipText?.setTextColor(alertColor)

            if (TextUtils.isEmpty(password)) {
                passwordTipText?.setText(R.string.hw_error_password_empty)
            } else {
                passwordTipText?.setText(R.string.hw_error_password_invalid)
            }
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_error)
        } else {
            passwordAlertIcon?.visibility = View.GONE
            val normalColor = activityRef.get()?.resources?.getColor(
                R.color.hw_inputBox_hint_textColor
            ) ?: Color.WHITE
            passwordTipText?.setTextColor(normalColor)
            passwordTipText?.setText(R.string.hw_inputBox_password_hint)
            passwordLayout?.setBackgroundResource(R.drawable.hw_inputbox_bg_normal)
        }
        return isValid
    }

    /**
     * Lets callers close the dropdown; it is a no-op if the popup was never created.
     */
    fun dismissAccountPopup() {
        accountPopup?.dismiss()
    }
}
