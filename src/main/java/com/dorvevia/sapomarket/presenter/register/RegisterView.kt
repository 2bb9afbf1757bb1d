/*
 * Builds the registration form and turns user actions into Command objects dispatched to the
 * presenter, which RegisterActivity handles in onCommand. initView binds the widgets, assembles
 * the terms and privacy sentence with clickable spans, and wires the listeners. Text changes clear
 * field errors and re-check whether the register button is enabled, while the sale checkbox shows
 * or hides the sale code field. Values are lightly shaped here: the username goes through
 * normalizeInput and trim. The full validation happens where DomainRegisterCmd is handled.
 */
package com.dorvevia.sapomarket.presenter.register

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.customview.LoadingButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.norsano.base.mvp.mvpcomponent.view.BaseFrameView
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.RegisterClickableSpan
import unnamed.RegisterLinkSpan
import unnamed.bindView
import unnamed.gone
import unnamed.normalizeInput
import unnamed.visible

class RegisterView(context: Context, attrs: AttributeSet) : BaseFrameView(context, attrs) {

    /**
     * These marker commands carry no data; the handler tells them apart only by type.
     */
    class BackCommand : Command
    class FacebookLoginCommand : Command
    class GoogleLoginCommand : Command
    class PrivacyPolicyCommand : Command
    class TermsOfUseCommand : Command
    /**
     * Carries the form values as sent. saleCode is an empty string whenever the sale option is
     * unchecked.
     */
    data class DomainRegisterCmd(val phone: String, val password: String, val saleCode: String) :
        Command

    companion object {
        /**
         * Enables the register button only when the trimmed username and password are both
         * non-blank, so a password of three spaces keeps it disabled. Every other rule is left to
         * the command handler.
         */
        fun refreshSubmitButton(context: RegisterView) {
            val username = context.findViewById<TextInputEditText>(R.id.edtUsername).text.toString().trim()
            val password = context.findViewById<TextInputEditText>(R.id.edtPassword).text.toString().trim()
            context.findViewById<LoadingButton>(R.id.btnRegister).isEnabled =
                !username.isBlank() && !password.isBlank()
        }

        fun getPresenter(context: RegisterView) = context.presenter

        /**
         * Checked shows the sale code layout and unchecked applies gone to it. Any code already
         * typed stays in the field but is not sent, because the click handler reads the checkbox
         * first.
         */
        private fun onSaleOptionChanged(context: RegisterView, view: CompoundButton, boolean: Boolean) {
            if (boolean) {
                context.findViewById<TextInputLayout>(R.id.tilSaleCode).visible()
            } else {
                context.findViewById<TextInputLayout>(R.id.tilSaleCode).gone()
            }
        }
    }

    override fun initView() {
        this.bindView(this)
        val termsOfUse = context.getString(R.string.privacy_policy)
        val terms = context.getString(R.string.register_term_of_use_content)
        // The sentence is built as start text, privacy policy, joiner, terms and end text.
        // spanStart is taken just before each clickable part is appended, so each span covers
        // exactly that part. For example, a 10-character start and a 14-character policy give a
        // span from 10 to 24.
        val tvLicense = SpannableStringBuilder("")
        val termsSpan = RegisterLinkSpan(this)
        val termsOfUseSpan = RegisterClickableSpan(this)
        val licenseBegin = context.getString(R.string.register_license_start)
        var spanStart = tvLicense.length
        tvLicense.append(licenseBegin)
        spanStart = tvLicense.length
        tvLicense.append(termsOfUse)
        // The privacy policy text gets RegisterClickableSpan. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
        // joiner appended right after it out of the span.
        tvLicense.setSpan(
            termsOfUseSpan,
            spanStart,
            tvLicense.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val licenseAnd = context.getString(R.string.register_license_and)
        spanStart = tvLicense.length
        tvLicense.append(licenseAnd)
        spanStart = tvLicense.length
        tvLicense.append(terms)
        // The terms text gets RegisterLinkSpan, bounded the same way, so the end text appended
        // next is not included.
        tvLicense.setSpan(
            termsSpan,
            spanStart,
            tvLicense.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val licenseEnd = context.getString(R.string.register_license_end)
        spanStart = tvLicense.length
        tvLicense.append(licenseEnd)
        findViewById<AppCompatTextView>(R.id.tvRegisterEmailLicense).text = tvLicense
        // LinkMovementMethod lets the clickable spans receive taps; without it the text displays
        // but does not react.
        findViewById<AppCompatTextView>(R.id.tvRegisterEmailLicense).movementMethod = LinkMovementMethod.getInstance()
        findViewById<AppCompatTextView>(R.id.btnToLogin).text = textAlreadyHadAccount
        // The button starts disabled, and only the username and password watchers can enable it,
        // through refreshSubmitButton.
        findViewById<LoadingButton>(R.id.btnRegister).isEnabled = false
        findViewById<AppCompatTextView>(R.id.btnToLogin).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                presenter.dispatch(BackCommand())
            }
        })
        findViewById<LoadingButton>(R.id.btnRegister).setOnButtonClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                // The username passes through normalizeInput and then trim. The password is sent
                // as typed, spaces included, so the handler's length check counts them.
                presenter.dispatch(
                    DomainRegisterCmd(
                        normalizeInput(findViewById<TextInputEditText>(R.id.edtUsername).text.toString()).trim(),
                        findViewById<TextInputEditText>(R.id.edtPassword).text.toString(),
                        if (findViewById<CheckBox>(R.id.cbSaleOption).isChecked) {
                            findViewById<TextInputEditText>(R.id.edtSaleCode).text.toString().trim()
                        } else ""
                    )
                )
            }
        })
        findViewById<LinearLayout>(R.id.btnFacebook).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                presenter.dispatch(FacebookLoginCommand())
            }
        })
        findViewById<LinearLayout>(R.id.btnGoogle).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                presenter.dispatch(GoogleLoginCommand())
            }
        })
        findViewById<TextInputEditText>(R.id.edtUsername).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextInputLayout>(R.id.tilUsername).error = null
                refreshSubmitButton(this@RegisterView)
            }

        })
        findViewById<TextInputEditText>(R.id.edtPassword).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextInputLayout>(R.id.tilPassword).error = null
                refreshSubmitButton(this@RegisterView)
            }

        })
        // Editing the sale code only clears its error and does not change the button state.
        findViewById<TextInputEditText>(R.id.edtSaleCode).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                findViewById<TextInputLayout>(R.id.tilSaleCode).error = null
            }

        })
        findViewById<CheckBox>(R.id.cbSaleOption).setOnCheckedChangeListener { button, isChecked ->
            onSaleOptionChanged(this, button, isChecked)
        }
    }

    /**
     * Rebuilt on every read from the two strings joined by one space. The blue span starts at
     * startTxt.length, so it covers the space and the second string: lengths 13 and 5 give a
     * 19-character string coloured from 13 to 19.
     */
    private val textAlreadyHadAccount: SpannableString
        get() {
            val startTxt = resources.getText(R.string.already_had_account).toString()
            val endTxt = resources.getText(R.string.login_now).toString()
            val spannableString = SpannableString("$startTxt $endTxt")
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.blue)),
                startTxt.length,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return spannableString
        }



}
