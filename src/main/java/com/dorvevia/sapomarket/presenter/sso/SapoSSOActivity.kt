/*
 * Runs the single sign-on screen. A random state value is made when the activity is constructed
 * and put into the authorize URL. initView loads that URL into the WebView, and SapoSSOView later
 * compares the redirect's state with ssoState.
 */
package com.dorvevia.sapomarket.presenter.sso

import android.webkit.WebView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity
import unnamed.ApiSettings
import unnamed.BackCommand
import unnamed.Command
import unnamed.ContentLayout
import java.security.SecureRandom

@ContentLayout(R.layout.activity_sso_webview)
class SapoSSOActivity : SAActivity<SapoSSOView>() {

    val ssoState: String = newState()

    fun authorizeUrl(): String =
        "${ApiSettings.ssoAuthorizeUrl}?client_id=YOUR_CLIENT_ID&redirect_uri=https://shop.example/login/sso&state=$ssoState&scope=profile&response_type=code"

    /**
     * 32 random bytes, each written as two hex digits, give a 64-character state.
     */
    private fun newState(): String {
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it) }
    }

    override fun onDestroy() {
        val webView : WebView? = findViewById(R.id.webView)
        webView?.destroy()
        super.onDestroy()
    }

    override fun onCommand(command: Command) {
        if (command is BackCommand) {
            onBackPressed()
        }
    }

    override fun initView() {
        view.findViewById<WebView>(R.id.webView).loadUrl(authorizeUrl())
    }
}
