package com.dorvevia.sapomarket.presenter.modify_address

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.AppCompatTextView

import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.norsano.base.mvp.mvpcomponent.view.BaseFrameView

import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.ResourceIds
import unnamed.ViewUtils
import unnamed.normalizePhoneNumber

class EditAddressView(context: Context, attrs: AttributeSet) :
        BaseFrameView(context, attrs) {

    override fun initView() {
        ViewUtils.setupView(this, this)
        // Starts disabled; only the watchers below re-enable it, once every field has text.
        findViewById<LoadingButton>(ResourceIds.btnSubmit).textView.isEnabled = false
        findViewById<EditText>(ResourceIds.edtReceiverName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        findViewById<EditText>(ResourceIds.edtReceiverPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // The location fields are text views filled by fillAddress, so their watchers keep the
        // submit state in step with programmatic updates too.
        findViewById<AppCompatTextView>(ResourceIds.tvProvince).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        findViewById<AppCompatTextView>(ResourceIds.tvDistrict).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        findViewById<AppCompatTextView>(ResourceIds.tvWard).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        findViewById<EditText>(ResourceIds.edtAddressDetail).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                updateSubmitState()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })
        // Debounced so rapid taps don't queue duplicate submit commands.
        findViewById<LoadingButton>(ResourceIds.btnSubmit).setOnButtonClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // Only name, phone and detail go into the command; province, district and ward are
                // not part of it. The phone is trimmed before normalizePhoneNumber runs.
                presenter.sendCommand(
                        SubmitAddressCmd(findViewById<EditText>(ResourceIds.edtReceiverName).text.toString().trim(),
                                findViewById<EditText>(ResourceIds.edtReceiverPhone).text.toString().trim().normalizePhoneNumber(),
                                findViewById<EditText>(ResourceIds.edtAddressDetail).text.toString().trim()))
            }

        })
        // Delete is not gated by the submit state.
        findViewById<AppCompatTextView>(ResourceIds.btnDelete).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                presenter.sendCommand(DeleteAddressCmd())
            }
        })
    }

    // Submit is enabled only when every field has non-blank text.
    fun updateSubmitState() {
        // Whitespace-only text counts as blank, matching the trim done on submit, so an enabled
        // button never sends an empty name or detail.
        findViewById<LoadingButton>(ResourceIds.btnSubmit).textView.isEnabled =
                !findViewById<EditText>(ResourceIds.edtReceiverName).text.isNullOrBlank() &&
                !findViewById<EditText>(ResourceIds.edtReceiverPhone).text.isNullOrBlank() &&
                !findViewById<AppCompatTextView>(ResourceIds.tvProvince).text.isNullOrBlank() &&
                !findViewById<AppCompatTextView>(ResourceIds.tvDistrict).text.isNullOrBlank() &&
                !findViewById<AppCompatTextView>(ResourceIds.tvWard).text.isNullOrBlank() &&
                !findViewById<EditText>(ResourceIds.edtAddressDetail).text.isNullOrBlank()
    }

    fun hideSubmitLoading() {
        findViewById<LoadingButton>(ResourceIds.btnSubmit).stopLoading()

    }

    /**
     * Only the three location fields are set. Each assignment fires its watcher, so
     * updateSubmitState runs three times. Name, phone and detail keep whatever the user typed.
     */
    fun fillAddress(address: AddressUIM) {
        findViewById<AppCompatTextView>(ResourceIds.tvDistrict).text = address.district
        findViewById<AppCompatTextView>(ResourceIds.tvWard).text = address.ward
        findViewById<AppCompatTextView>(ResourceIds.tvProvince).text = address.province
    }

    /**
     * A data class, so two submits with the same trimmed values compare equal.
     */
    data class SubmitAddressCmd(val name: String,
                                val phone: String,
                                val detail: String) : Command

    class DeleteAddressCmd() : Command
}
