/*
 * A form view for editing one delivery address that keeps the submit button's text enabled only
 * while all six fields hold non-blank text, and turns its two buttons into commands for the
 * presenter. Every field gets a watcher that recalls updateSubmitState after each change,
 * including the province, district and ward text views, which are filled by fillAddress rather
 * than typed. fillAddress therefore relies on initView having registered those watchers first.
 * Submitting sends the trimmed name, normalized phone and detail. Deleting sends an empty command.
 */
package com.dorvevia.sapomarket.presenter.modify_address

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import com.dorvevia.sapomarket.R

import androidx.appcompat.widget.AppCompatTextView

import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.norsano.base.mvp.mvpcomponent.view.BaseFrameView

import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.ViewUtils
import unnamed.normalizePhoneNumber

class EditAddressView(context: Context, attrs: AttributeSet) :
        BaseFrameView(context, attrs) {

    override fun initView() {
        ViewUtils.setupView(this, this)
        // Submit starts disabled, because the six watchers below only re-evaluate it after some
        // field's text changes.
        findViewById<LoadingButton>(R.id.btnSubmit).textView.isEnabled = false
        // Only afterTextChanged does work in each watcher; the other two callbacks are empty but
        // the interface requires them.
        findViewById<EditText>(R.id.edtReceiverName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        findViewById<EditText>(R.id.edtReceiverPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // The location levels are text views, so these watchers fire when code sets their text, as
        // fillAddress does, not when the user types.
        findViewById<AppCompatTextView>(R.id.tvProvince).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        findViewById<AppCompatTextView>(R.id.tvDistrict).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        findViewById<AppCompatTextView>(R.id.tvWard).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        findViewById<EditText>(R.id.edtAddressDetail).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // The command carries only the three typed fields; province, district and ward are not
        // read here. Phone is trimmed before normalizePhoneNumber runs on it.
        findViewById<LoadingButton>(R.id.btnSubmit).setOnButtonClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                presenter.sendCommand(
                        SubmitAddressCmd(findViewById<EditText>(R.id.edtReceiverName).text.toString().trim(),
                                findViewById<EditText>(R.id.edtReceiverPhone).text.toString().trim().normalizePhoneNumber(),
                                findViewById<EditText>(R.id.edtAddressDetail).text.toString().trim()))
            }

        })
        // The delete command has no data, so the presenter must already know which address it
        // applies to.
        findViewById<AppCompatTextView>(R.id.btnDelete).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                presenter.sendCommand(DeleteAddressCmd())
            }
        })
    }

    // Submit is enabled only when every field has non-blank text.
    fun updateSubmitState() {
        // Whitespace-only text counts as blank, matching the trim done on submit; for example a
        // ward of "" or "  " turns the whole expression false.
        findViewById<LoadingButton>(R.id.btnSubmit).textView.isEnabled =
                !findViewById<EditText>(R.id.edtReceiverName).text.isNullOrBlank() &&
                !findViewById<EditText>(R.id.edtReceiverPhone).text.isNullOrBlank() &&
                !findViewById<AppCompatTextView>(R.id.tvProvince).text.isNullOrBlank() &&
                !findViewById<AppCompatTextView>(R.id.tvDistrict).text.isNullOrBlank() &&
                !findViewById<AppCompatTextView>(R.id.tvWard).text.isNullOrBlank() &&
                !findViewById<EditText>(R.id.edtAddressDetail).text.isNullOrBlank()
    }

    /**
     * This only resets the loading state; it leaves the enabled state alone.
     */
    fun hideSubmitLoading() {
        findViewById<LoadingButton>(R.id.btnSubmit).stopLoading()

    }

    /**
     * Sets only the three location levels; each assignment fires that field's watcher, so submit
     * state is recomputed three times.
     */
    fun fillAddress(address: AddressUIM) {
        findViewById<AppCompatTextView>(R.id.tvDistrict).text = address.district
        findViewById<AppCompatTextView>(R.id.tvWard).text = address.ward
        findViewById<AppCompatTextView>(R.id.tvProvince).text = address.province
    }

    /**
     * As a data class, two submissions with the same name, phone and detail compare equal.
     */
    data class SubmitAddressCmd(val name: String,
                                val phone: String,
                                val detail: String) : Command

    class DeleteAddressCmd() : Command
}
