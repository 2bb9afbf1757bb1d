/*
 * Builds the password reset form, with two text fields, a submit button and a dial button. Typing
 * in either field clears that field's error and re-checks whether submit is enabled, which needs
 * both fields to be non-blank. Submit packs the normalized phone and the raw email into a
 * ResetPwdCmd and passes it to the presenter.
 */
package com.dorvevia.sapomarket.presenter.reset_pwd

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dorvevia.sapomarket.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.norsano.base.mvp.mvpcomponent.view.BaseLinearView
import unnamed.ApiCallHelper
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.setupView

class ResetPwdView(context: Context, attrs: AttributeSet) : BaseLinearView(context, attrs) {

    override fun initViews() {
        setupView(this, this)

        this.findViewById<AppCompatTextView>(R.id.btnSubmit).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The phone goes through ApiCallHelper.normalizePhone before sending, but the
                // email is sent exactly as typed, with no trimming.
                val phone = ApiCallHelper.normalizePhone(findViewById<TextInputEditText>(R.id.edtPhone).text.toString())
                val email = findViewById<TextInputEditText>(R.id.edtEmail).text.toString()
                presenter.sendCommand(ResetPwdCmd(phone, email))
            }

        })

        this.findViewById<TextInputEditText>(R.id.edtPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the error on every keystroke removes an earlier validation message as
                // soon as the user edits the field.
                findViewById<TextInputLayout>(R.id.tilPhone).error = null
                refreshSubmitButton()
            }

        })

        this.findViewById<TextInputEditText>(R.id.edtEmail).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Same rule as the phone field: both watchers call refreshSubmitButton, so the
                // button state always reflects the current text of both fields.
                findViewById<TextInputLayout>(R.id.tilEmail).error = null
                refreshSubmitButton()
            }

        })

        this.findViewById<AppCompatTextView>(R.id.btnCallSp).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {

                val packageManager: PackageManager = context.packageManager
                // Opens the dialer prefilled with a fixed number rather than placing the call. The
                // resolveActivity check skips devices with no app for ACTION_DIAL, where the tap
                // does nothing.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:1800 0000"))
                if (intent.resolveActivity(packageManager) != null) {
                    context.startActivity(intent)
                }
            }

        })
    }

    /**
     * Enables submit only when both fields hold non-whitespace text. For example, a typed email
     * with a phone of three spaces leaves it disabled.
     */
    fun refreshSubmitButton() {
        findViewById<AppCompatTextView>(R.id.btnSubmit).isEnabled =
                !findViewById<TextInputEditText>(R.id.edtEmail).text.isNullOrBlank() && !findViewById<TextInputEditText>(R.id.edtPhone).text.isNullOrBlank()
    }

    /**
     * The fields are var, so they can be changed after construction. Equality and hashCode compare
     * phone and email.
     */
    data class ResetPwdCmd(var phone: String, var email: String) : Command

}
