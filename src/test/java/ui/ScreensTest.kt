/*
 * End-to-end Robolectric tests of the SDK's screens: Google sign-in fallback, email login,
 * registration, account deletion and notices. Before each test, SdkTestSupport starts a GameServer
 * and inits the SDK on a plain host activity. After each test the server is stopped and the static
 * CredentialManager state is reset, because it outlives the test. Results are read from the shared
 * events list, toasts, dialogs and started activities. waitFor, login, type and click wrap the
 * looper-driving that every step needs.
 */
package ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.credentials.CredentialManager
import androidx.fragment.app.FragmentActivity
import app.account.trash.DestroyAccountFragment
import app.account.trash.TrashAccountConfirmFragment
import app.login.LoginFormView
import app.sdk.callbacks.InitDataProvider
import app.sdk.callbacks.SdkCallbacks
import com.cocos.game.SAGIQuick
import com.cocos.lib.JsbBridgeWrapper
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SDKImpl
import com.torrora.android.sdk.activity.NoticeActivity
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.ApiClient
import com.torrora.android.sdk.http.bean.LoginData
import com.torrora.android.sdk.http.bean.NoticeBean
import com.torrora.android.sdk.innerbean.DataCallBack
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.LocalTokenStore
import com.torrora.android.sdk.model.QGUserHolder
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.GameServer
import testutil.SdkTestSupport
import testutil.SdkTestSupport.events
import testutil.SdkTestSupport.idle
import ui.register.RegisterFragment
import util.AgreementPrefs

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so every test gets its own host activity.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    private lateinit var server: GameServer

    @Before
    fun start() {
        server = SdkTestSupport.startServerAndInit(host)
        // Activities started during init are discarded, so nextStarted sees only what the test
        // itself triggers.
        shadowOf(app).clearNextStartedActivities()
        // Drops the "init ..." entry so assertions list only login and logout results.
        events.clear()
    }

    @After
    fun stop() {
        server.stop()
        // Both calls reset static state that would otherwise carry into the next test.
        CredentialManager.signOutAccount()
        CredentialManager.answerCancel(false)
    }

    /** Google's answers come on another thread, so the looper is run until they have arrived. */
    private fun waitFor(done: () -> Boolean) {
        // After 5 s the loop stops, and the assertTrue below fails the test.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) idle()
        assertTrue(done())
    }

    /**
     * Peeks without removing; null when nothing was started.
     */
    private fun nextStarted() = shadowOf(app).peekNextStartedActivity()?.component?.className

    private fun login(): Activity {
        QuickGameManager.getInstance().login(host)
        // The !! fails the test if login started no activity.
        return SdkTestSupport.launchNextStarted()!!
    }

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        // Runs the looper after each click so the click's requests and posted work have finished
        // before the next assertion.
        idle()
    }

    @Test
    fun googleSignInFailureFallsBackToEmailLoginOrTellsTheGame() {
        // With no account signed in, the Google request fails as no credential.
        CredentialManager.signOutAccount()
        val google = login()
        waitFor { google.isFinishing }
        // The failure opens the email login screen rather than reporting to the game, so events
        // stays empty.
        assertEquals(HWLoginActivity::class.java.name, nextStarted())
        assertEquals(listOf<String>(), events)

        // Without the email screen the game's script hears the result, on the main thread.
        SdkTestSupport.setMeta(app, "qg_no_login_view", "true")
        // Clears listeners left from earlier tests before SAGIQuick registers its own on the
        // shared bridge.
        SdkTestSupport.resetBridge()
        SAGIQuick().init(host)
        idle()
        // Records each result the script receives as "<action> <code>" from its JSON.
        JsbBridgeWrapper.getInstance().addScriptResultListener("sagi-action-result") { events += JSONObject(it).run { "${getString("action")} ${getInt("code")}" } }
        val game = SdkCallbacks.sdkCallback!!
        // Delegates every callback to the game's own, but first records onLoginFinished's state
        // code, so both sides of one login show in events.
        SdkCallbacks.sdkCallback = object : QuickGameManager.SDKCallback by game {
            override fun onLoginFinished(user: QGUserData?, holder: QGUserHolder) {
                events += "login ${holder.stateCode}"
                game.onLoginFinished(user, holder)
            }
        }
        val escaped = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // A failure thrown on another thread would not fail the test, so it is collected here and
        // checked below; the previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> escaped += e }
        try {
            // The first pass has no account and no cancel, so the answer is no credential; the
            // second has the user close the picker.
            for (cancel in listOf(false, true)) {
                CredentialManager.answerCancel(cancel)
                shadowOf(app).clearNextStartedActivities()
                JsbBridgeWrapper.getInstance().dispatchEventToNative("sagi-action", """{"action":"login"}""")
                val screen = SdkTestSupport.launchNextStarted()!!
                // Stops waiting when the screen finishes or an exception escaped, so a crash does
                // not just time out.
                waitFor { screen.isFinishing || escaped.isNotEmpty() }
                assertEquals("login fail", ShadowToast.getTextOfLatestToast())
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(listOf<Throwable>(), escaped)
        waitFor { events.size == 4 }
        // Each pass adds two entries, the callback's state and then the script's code. No
        // credential gives state 3 and cancel gives state 2, and both reach the script as code
        // 1001.
        assertEquals(listOf("login 3", "login 1001", "login 2", "login 1001"), events)
        // With qg_no_login_view set, the email screen is not opened.
        assertEquals(null, nextStarted())
    }

    @Test
    fun refusedSavedTokenFallsBackToGoogleThenTheTokenSignsIn() {
        // The stale token is the newest saved account, and a Google account is also available.
        LocalTokenStore.getInstance().save("stale-token", "old@example.com")
        CredentialManager.signInAccount("g1", "Ann", "id-1")
        login()
        waitFor { events.isNotEmpty() }
        val uid = SDKImpl.getInstance().user.uid
        // Google is now signed out, so the second login can only succeed through the token the
        // first sign-in saved; both entries carry the same uid.
        CredentialManager.signOutAccount()
        login()
        waitFor { events.size == 2 }
        assertEquals(listOf("login 1 $uid", "login 1 $uid"), events)
    }

    @Test
    fun emailLoginStopsOnEmptyEmailShowsRefusalAndSignsIn() {
        server.addUser("ann@example.com", "secret1")
        HWLoginActivity.start(host, false)
        val screen = SdkTestSupport.launchNextStarted()!!
        val root = screen.window.decorView
        val valid = mutableListOf<Boolean>()
        // The listener is attached to a form built on the screen's own layout, to collect validity
        // changes while the test types.
        LoginFormView(screen, root.findViewById(R.id.ll_login_form)).passwordListener = object : LoginFormView.PasswordValidityListener {
            override fun onPasswordValidityChanged(isValid: Boolean) { valid += isValid }
        }
        root.type(R.id.et_password, "secret9")
        root.click(R.id.btn_login)
        // An empty email stops at the tip, and pendingRequests of 0 shows nothing was sent.
        assertEquals(screen.getString(R.string.hw_error_email_empty), root.findViewById<TextView>(R.id.tv_tips_email).text)
        assertEquals(0, ApiClient.pendingRequests())

        root.type(R.id.et_email, "ann@example.com")
        root.click(R.id.btn_login)
        // "secret9" is refused by the server, which only knows "secret1".
        assertEquals("wrong email or password", ShadowToast.getTextOfLatestToast())
        root.type(R.id.et_password, "secret1")
        root.click(R.id.btn_login)
        assertEquals(listOf("login 1 ${SDKImpl.getInstance().user.uid}"), events)
        // Two passwords were typed, each 7 characters and so within 6 to 20, giving two true
        // reports.
        assertEquals(listOf(true, true), valid)
        // A successful login closes the screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun registrationMailsACodeRefusesAWrongOneAndSignsIn() {
        HWLoginActivity.start(host, false)
        val screen = SdkTestSupport.launchNextStarted() as FragmentActivity
        screen.window.decorView.click(R.id.btn_register)
        val form = screen.supportFragmentManager.fragments.single { it is RegisterFragment }.requireView()
        // Ticks the agreement box, which AgreementPrefs.isAgreed confirms at the end.
        form.findViewById<View>(R.id.cb_agree).performClick()
        form.type(R.id.et_email, "new@example.com")
        form.type(R.id.et_password, "secr一et1")
        // The CJK character is dropped by the field's filter, leaving "secret1".
        assertEquals("secret1", form.findViewById<EditText>(R.id.et_password).text.toString())
        form.click(R.id.btn_send_code)
        // Reads the code the server mailed for this address.
        val code = server.lastCode("new@example.com")
        // The send button is disabled once the code has been sent.
        assertFalse(form.findViewById<Button>(R.id.btn_send_code).isEnabled)

        // Picks a code certain to differ from the real one: "000001" if the server chose "000000",
        // else "000000".
        form.type(R.id.et_code, if (code == "000000") "000001" else "000000")
        form.click(R.id.btn_submit)
        assertEquals("wrong code", ShadowToast.getTextOfLatestToast())
        form.type(R.id.et_code, code)
        form.click(R.id.btn_submit)
        assertEquals(listOf("login 1 ${SDKImpl.getInstance().user.uid}"), events)
        assertTrue(screen.isFinishing)
        assertTrue(AgreementPrefs.isAgreed(app))
    }

    @Test
    fun accountDeletionNeedsTheExactPhraseThenDeletesAndLogsOut() {
        server.addUser("del@example.com", "secret1")
        // Signs in directly through ApiClient and stores the result in SDKImpl, without going
        // through any screen.
        ApiClient.emailLogin("del@example.com", "secret1", object : DataCallBack<LoginData> {
            override fun onSuccess(data: LoginData) = SDKImpl.getInstance().setLoginData(data)
            override fun onFailure(msg: String) = Unit
        })
        idle()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var finished = 0
        val confirm = TrashAccountConfirmFragment(false, object : TrashAccountConfirmFragment.ConfirmListener {
            override fun onFinish() { finished++ }
        })
        val destroy = DestroyAccountFragment(object : DestroyAccountFragment.DestroyAccountListener {
            // Confirming the first dialog opens the phrase dialog.
            override fun onConfirm() = confirm.show(activity.supportFragmentManager, "confirm")
            override fun onCancel() = Unit
        })
        destroy.show(activity.supportFragmentManager, "destroy")
        idle()
        // The first dialog cannot be dismissed by back or an outside tap.
        assertFalse(shadowOf(destroy.requireDialog()).isCancelable)
        destroy.requireView().click(R.id.hw_btn_destroy_account_yes)

        val view = confirm.requireView()
        val yes = view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
        // A near match with a trailing space leaves the button disabled, so only the exact phrase
        // enables it.
        view.type(R.id.et_input, "Delete my account ")
        assertFalse(yes.isEnabled)
        view.type(R.id.et_input, activity.getString(R.string.hw_account_trash_content_confirm_input))
        view.click(R.id.hw_btn_destroy_account_yes)
        assertEquals(activity.getString(R.string.hw_account_trash_success_content_1),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Deletion logs the game out once and calls onFinish once.
        assertEquals(listOf("logout"), events)
        assertEquals(1, finished)
        var refusal = ""
        ApiClient.emailLogin("del@example.com", "secret1", object : DataCallBack<LoginData> {
            override fun onSuccess(data: LoginData) = Unit
            override fun onFailure(msg: String) { refusal = msg }
        })
        idle()
        // The deleted account is refused with the same message as a wrong password.
        assertEquals("wrong email or password", refusal)
    }

    @Test
    fun noticesShowATabEachWithTheSelectedPage() {
        // Notices are put into InitDataProvider directly, so no server request is involved.
        InitDataProvider.notices = listOf(NoticeBean("One", "<p>1</p>"), NoticeBean("Two", "<p>2</p>"))
        val screen = Robolectric.buildActivity(NoticeActivity::class.java, Intent(host, NoticeActivity::class.java)).setup().get()
        val web = shadowOf(screen.findViewById<WebView>(R.id.noticeWebview))
        val tabs = screen.findViewById<RadioGroup>(R.id.ll_type)
        assertEquals("One", (tabs.getChildAt(0) as RadioButton).text)
        // The first tab starts selected and shows its own HTML.
        assertEquals("<p>1</p>", web.lastLoadDataWithBaseURL.data)
        tabs.getChildAt(1).performClick()
        assertEquals("<p>2</p>", web.lastLoadDataWithBaseURL.data)
        // Tapping flBlack closes the screen.
        screen.window.decorView.click(R.id.flBlack)
        assertTrue(screen.isFinishing)
    }
}
