/*
 * Robolectric tests for the sign-in screen's input rules. They check what Validators accepts for
 * email, password and code, and what the TextFilters filter strips from typed text. They also
 * check the saved-accounts dropdown that LoginFormView builds from LocalTokenStore.
 */
package ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.LinearLayout
import app.login.LoginFormView
import app.login.TextFilters
import com.torrora.android.sdk.R
import com.torrora.android.sdk.model.LocalTokenStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.SdkTestSupport
import testutil.SdkTestSupport.idle
import util.Validators

@RunWith(RobolectricTestRunner::class)
class ScreenRulesTest {

    @Test
    fun validatorsFollowTheServersRules() {
        assertTrue(Validators.isEmailValid("a.b@mail.example.com"))
        listOf("", "a@b", "@b.co", "a b@c.co", "a@@b.co", null).forEach { assertFalse(it, Validators.isEmailValid(it)) }
        // The lengths 5, 6, 20 and 21 give false, true, true, false, so a password must have 6 to
        // 20 characters, inclusive.
        assertEquals(listOf(false, true, true, false), listOf(5, 6, 20, 21).map { Validators.isPasswordValid("x".repeat(it)) })
        assertTrue(Validators.isCodeValid("012345"))
        // Only exactly six digits pass: 5 and 7 digits, a letter, and a leading space are all
        // refused, as is null.
        listOf("12345", "1234567", "12345a", " 12345", null).forEach { assertFalse(it, Validators.isCodeValid(it)) }
    }

    @Test
    fun filterDropsSpacesLineBreaksAndEmoji() {
        val input = EditText(RuntimeEnvironment.getApplication())
        input.filters = arrayOf(TextFilters.createFilter())
        // The text holds a space, a tab, a newline and a surrogate pair, and only the four letters
        // are expected to remain.
        input.setText("a b\tc\n\uD83D\uDE00d")
        assertEquals("abcd", input.text.toString())
        input.setText("plain@mail.co")
        assertEquals("plain@mail.co", input.text.toString())
    }

    @Test
    fun savedAccountsListTheEmailsNewestFirstAndDeleteRemovesOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val server = SdkTestSupport.startServerAndInit(activity)
        listOf("old@mail.co", "Player One", "new@mail.co").forEach { LocalTokenStore.getInstance().save("t", it) }
        activity.setContentView(R.layout.qg_activity_hw_login)
        val root = activity.findViewById<View>(R.id.ll_login_form)
        LoginFormView(activity, root)
        // Lets work the form posted run before its fields are read.
        idle()
        assertEquals("new@mail.co", root.findViewById<EditText>(R.id.et_email).text.toString())
        root.findViewById<View>(R.id.fl_email_more).performClick()
        val rows = (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ScrollView)
            .getChildAt(0) as LinearLayout
        // Three accounts are saved but only two rows are expected, so the entry that is not an
        // email address is not listed.
        assertEquals(2, rows.childCount)
        rows.getChildAt(0).findViewById<View>(R.id.qg_img_login_info_delete).performClick()
        assertEquals(listOf("Player One", "old@mail.co"), LocalTokenStore.getInstance().localToken.tokens)
        // The field is emptied because it showed the account that was just deleted.
        assertEquals("", root.findViewById<EditText>(R.id.et_email).text.toString())
        server.stop()
    }
}
