/*
 * Phone entry screen that sends a SubmitPhoneCmd to the presenter with a normalized phone number
 * and an optional sale code. The submit button starts disabled and is enabled only while the phone
 * field holds non-blank text. Editing either field clears the error on its input layout, and the
 * sale option checkbox shows or hides the sale code field.
 */
package com.dorvevia.sapomarket.presenter.enter_phone

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.customview.LoadingButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.norsano.base.mvp.mvpcomponent.view.BaseLinearView
import unnamed.ApiCallHelper
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.ViewUtils

class EnterPhoneView(context: Context, attrs: AttributeSet) : BaseLinearView(context, attrs) {
    override fun initViews() {
        ViewUtils.bind(this, this)
        findViewById<LoadingButton>(R.id.btnSubmit).apply {
            // The button stays disabled until the phone watcher sees non-blank text, so an
            // untouched screen cannot submit.
            textView.isEnabled = false
            setOnButtonClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // The raw field text is read at tap time and passed through
                    // ApiCallHelper.normalizePhone before it is sent.
                    val phone = ApiCallHelper.normalizePhone(this@EnterPhoneView.findViewById<TextInputEditText>(R.id.edtPhone).text.toString())
                    // The code is sent only while the sale option is checked.
                    val referralCode = if (!this@EnterPhoneView.findViewById<CheckBox>(R.id.cbSaleOption).isChecked) ""
                        else this@EnterPhoneView.findViewById<TextInputEditText>(R.id.edtSaleCode).text.toString().trim()
                    presenter.execute(SubmitPhoneCmd(phone, referralCode))
                }
            })
        }

        findViewById<TextInputEditText>(R.id.edtPhone).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Any error shown on the phone layout is cleared on the next edit.
                    this@EnterPhoneView.findViewById<TextInputLayout>(R.id.tilPhone).error = null
                    // isNullOrBlank keeps the button disabled for whitespace-only input, such as
                    // three spaces.
                    this@EnterPhoneView.findViewById<LoadingButton>(R.id.btnSubmit).textView.isEnabled = !s.isNullOrBlank()
                }
            })
        }

        findViewById<TextInputEditText>(R.id.edtSaleCode)
            .addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextInputLayout>(R.id.tilSaleCode).error = null
            }
        })

        findViewById<CheckBox>(R.id.cbSaleOption).apply {
            // Checking the box shows the sale code field and unchecking it makes the field gone.
            // Text typed there is kept either way, but submit ignores it while the box is
            // unchecked.
            setOnCheckedChangeListener { buttonView, isChecked -> onSaleOptionChanged(buttonView, isChecked) }
        }
    }

    private fun onSaleOptionChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            ViewUtils.visible(findViewById<TextInputLayout>(R.id.tilSaleCode))
        } else {
            ViewUtils.gone(findViewById<TextInputLayout>(R.id.tilSaleCode))
        }
    }

    /**
     * saleCode carries the trimmed referral code and is an empty string whenever the sale option
     * is unchecked.
     */
    data class SubmitPhoneCmd(var phone: String, var saleCode: String) : Command
}
