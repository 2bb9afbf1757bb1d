/*
 * Loads one page into a WebView with JavaScript on. The title and the back button are bound first,
 * so they still work when no URL is passed.
 */
package com.dorvevia.sapomarket.presenter.web

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity
import com.norsano.base.mvp.mvpcomponent.view.BaseLinearView
import unnamed.ContentLayout
import unnamed.setOnDebouncedClick

/** Shows the page at "url" inside the app, under the title "header". */
@ContentLayout(R.layout.activity_web_screen)
class WebScreenActivity : SAActivity<BaseLinearView>() {

    override fun bindViews() {
        findViewById<TextView>(R.id.tvHeader).text = intent.getStringExtra("header")
        findViewById<View>(R.id.btnBack).setOnDebouncedClick { onBackPressed() }
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView.
            webViewClient = WebViewClient()
            // Without a "url" extra, bindViews returns here and nothing is loaded.
            loadUrl(intent.getStringExtra("url") ?: return)
        }
    }
}
