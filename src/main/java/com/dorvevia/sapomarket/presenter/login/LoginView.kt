/*
 * Builds the login screen's controls and turns each user action into a command object posted to
 * the presenter, so the view holds no login logic of its own. initViews wires everything once. It
 * colors the register prompt, attaches click handlers for register, forgot-password, credential
 * login, Facebook, Google and SSO, and adds text watchers that clear field errors. The username
 * and password are read from the edit texts only at the moment the login button is clicked.
 */
package com.dorvevia.sapomarket.presenter.login

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.customview.LoadingButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.norsano.base.mvp.mvpcomponent.view.BaseFrameView
import unnamed.AccountGoogleLoginCmd
import unnamed.CommonUtils
import unnamed.DebouncedClickListener
import unnamed.DomainLoginCmd
import unnamed.OpenRegisterCmd
import unnamed.ForgotPasswordCmd
import unnamed.FacebookLoginCmd
import unnamed.NoOpListener
import unnamed.ViewUtils

class LoginView(
    context: Context,
    attributeSet: AttributeSet
) : BaseFrameView(context, attributeSet) {

    /**
     * Joins the two strings with one space and colors everything from the end of the first string
     * to the end. The space is included in the colored range. For example, with a 10-character
     * first string the span covers indices 10 up to the full length, which is the space plus the
     * register text.
     */
    private fun getTextNotHaveAccount(): SpannableString {
        val str1 = resources.getText(R.string.dont_have_account).toString()
        val str2 = resources.getText(R.string.register_now).toString()
        val str = "$str1 $str2"

        val spannableString = SpannableString(str)
        val foregroundColorSpan = ForegroundColorSpan(resources.getColor(R.color.blue))
        // The start is the first string's length, not length plus one, so the colored range begins
        // at the separating space.
        val indexStart = str1.length
        val indexEnd = spannableString.length
        spannableString.setSpan(foregroundColorSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    override fun initViews() {
        // Runs before any findViewById lookups below.
        ViewUtils.inject(this, this)

        findViewById<AppCompatTextView>(R.id.btnToRegister).text = getTextNotHaveAccount()
        findViewById<AppCompatTextView>(R.id.btnToRegister).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                presenter.post(OpenRegisterCmd())
            }
        })

        findViewById<AppCompatTextView>(R.id.btnForgetPass).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                presenter.post(ForgotPasswordCmd())
            }
        })

        findViewById<LoadingButton>(R.id.btnLogin).setOnButtonClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Only the username is trimmed. The password is passed exactly as typed, so
                // leading or trailing spaces stay part of it.
                presenter.post(DomainLoginCmd(CommonUtils.trimText(findViewById<TextInputEditText>(R.id.edtUsername).text.toString()), findViewById<TextInputEditText>(R.id.edtPassword).text.toString()))
            }
        })

        findViewById<LinearLayout>(R.id.btnFacebook).setOnClickListener(object :DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                presenter.post(FacebookLoginCmd())
            }
        })

        findViewById<LinearLayout>(R.id.btnGoogle).setOnClickListener(object :DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                presenter.post(AccountGoogleLoginCmd())
            }
        })

        findViewById<LinearLayout>(R.id.btnSSO).setOnClickListener(object :DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                // The SSO button posts the NoOpListener command rather than a dedicated login
                // command.
                presenter.post(NoOpListener())
            }
        })

        // Any edit to the username clears the error on its TextInputLayout, so an error set after
        // a failed attempt disappears as soon as the user types.
        findViewById<TextInputEditText>(R.id.edtUsername).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextInputLayout>(R.id.tilUsername).error = null
            }

        })

        // Same behavior for the password field: typing clears the error on tilPassword.
        findViewById<TextInputEditText>(R.id.edtPassword).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextInputLayout>(R.id.tilPassword).error = null
            }
        })
    }
}
