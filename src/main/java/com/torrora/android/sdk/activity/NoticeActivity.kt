/*
 * Shows the notices held by InitDataProvider in one WebView, with a radio tab for each notice.
 * Each tab's id and tag are its index, and checking a tab loads that notice's HTML content. The
 * first tab starts checked and its notice is loaded directly at the end of onCreate. On destroy
 * the WebView is blanked, its history cleared and then destroyed.
 */
package com.torrora.android.sdk.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import app.sdk.callbacks.InitDataProvider
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity

class NoticeActivity : BaseActivity() {

    private var webView: WebView? = null
    private val TAG = "QGNoticeAct"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_notice)

        webView = findViewById(R.id.noticeWebview)

        this.findViewById<View>(R.id.flBlack)?.setOnClickListener { onCloseClicked(it) }

        configureWebView()

        // With no notices no tabs are added, and loadNotice(0) does nothing because of its bounds
        // check.
        val size = InitDataProvider.notices.size

        for (i in 0 until size) {
            val rgNoticeMenu = findViewById<RadioGroup>(R.id.ll_type)
            val notice = InitDataProvider.notices[i]
            addNoticeTab(rgNoticeMenu, i, notice.title)
        }

        loadNotice(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Blank content is loaded before destroy so the current page stops showing before the view
        // is released.
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView?.clearHistory()
        webView?.destroy()
    }

    private fun loadNotice(index: Int) {
        if (index < InitDataProvider.notices.size) {
            val notice = InitDataProvider.notices[index]
            // The notice content is an HTML string and is rendered with an empty base URL.
            webView?.loadDataWithBaseURL("", notice.content, "text/html", "utf-8", null)
        }
    }


    private fun addNoticeTab(group: RadioGroup, index: Int, title: String) {
        val params = RadioGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        params.setMargins(0, 0, 0, 0)

        val rb = View.inflate(this, R.layout.qg_view_notice_title, null) as RadioButton
        // It is checked before the listener is attached, so no onTabChecked fires here; onCreate
        // loads notice 0 itself.
        if (index == 0) {
            rb.isChecked = true
        }
        rb.text = title.trim()
        // The id and tag hold the index; onTabChecked reads the tag back as an Int.
        rb.id = index
        rb.tag = index
        rb.setOnCheckedChangeListener { compoundButton, checked -> onTabChecked(compoundButton, checked) }


        group.addView(rb, params)
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onTabChecked(buttonView: CompoundButton, isChecked: Boolean) {
        // Moving from tab 0 to tab 2 fires an unchecked event for tab 0 and a checked event for
        // tab 2, and only tab 2's notice is loaded.
        if (isChecked) {
            val tag = buttonView.tag
            loadNotice(tag as Int)
        }
    }

    private fun configureWebView() {
        // Caching is off, so each notice is loaded fresh, and JavaScript is enabled for the notice
        // HTML.
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView?.settings?.javaScriptEnabled = true
    }
}
