/*
 * Sets up the back button and a WebView client that checks each navigation of the sign-on page. A
 * redirect to the app's sign-in URI always closes the screen. It hands the authorization code back
 * as the "sso_code" extra only when the code is non-blank and the state equals the activity's
 * ssoState. A jump to the store admin path sends the page back to the authorize URL. JavaScript
 * and DOM storage are switched on for the pages loaded here.
 */
package com.dorvevia.sapomarket.presenter.sso

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.dorvevia.sapomarket.R
import com.norsano.base.mvp.mvpcomponent.view.BaseConstraintView
import unnamed.DebouncedClickListener
import unnamed.BackCommand
import unnamed.bindViews

class SapoSSOView(context : Context, attrs : AttributeSet) : BaseConstraintView(context, attrs) {

    override fun onViewCreated() {
        bindViews(this@SapoSSOView, this@SapoSSOView)

        val btnBack : ImageView = findViewById(R.id.btnBack)
        btnBack.setOnClickListener(object: DebouncedClickListener(){
            override fun onSingleClick(v: View) {
                presenter.dispatchCommand(BackCommand())
            }
        })

        val webView: WebView = findViewById(R.id.webView)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // The cast assumes the presenter is the hosting SapoSSOActivity; with any other
                // presenter it throws on every navigation, before the request is looked at.
                val currentActivity = (presenter as SapoSSOActivity)
                request?.let {
                    when {
                        request.url.toString().startsWith("https://shop.example/login/sso") -> {
                            if(request.url.queryParameterNames.contains("code")) {
                                val code = request.url.getQueryParameter("code").orEmpty()
                                val state = request.url.getQueryParameter("state")
                                if (!code.isBlank() && state == currentActivity.ssoState) {
                                    val data = Intent().apply {
                                        putExtra("sso_code", code)
                                    }
                                    currentActivity.setResult(Activity.RESULT_OK, data)
                                }
                            }
                            // Runs whether or not a result was set, so a missing code, a blank
                            // code or a state mismatch closes the screen with the default canceled
                            // result.
                            currentActivity.finish()
                        }

                        request.url.toString().contains("store-admin.example/admin") -> {
                            // Returning true stops the admin page from loading, since the
                            // authorize page has been requested in its place.
                            view?.loadUrl(currentActivity.authorizeUrl())
                            return true
                        }
                        else -> {}
                    }
                }
                // Returning false lets the WebView go on loading every other URL itself, including
                // the redirect URI.
                return false
            }
        }
    }
}
