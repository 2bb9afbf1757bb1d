package com.dorvevia.sapomarket.presenter.store_info

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norsano.base.mvp.mvpcomponent.view.BaseLinearView
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.ResourceIds
import unnamed.bindViews
import unnamed.hide

class StoreInfoView(context: Context, attrs: AttributeSet): BaseLinearView(context, attrs) {
    override fun onViewCreated() {
        bindViews(this@StoreInfoView, this@StoreInfoView)

        findViewById<AppCompatTextView>(ResourceIds.btnSave).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Both fields are trimmed before dispatch, so a whitespace-only store name arrives
                // as "" and fails the blank check in EditState.
                presenter.dispatchCommand(SaveCommand(
                        findViewById<EditText>(ResourceIds.edtStoreName).text.toString().trim(),
                        findViewById<EditText>(ResourceIds.edtEmail).text.toString().trim()
                    ))
            }
        })

        findViewById<AppCompatTextView>(ResourceIds.btnEdit).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                presenter.dispatchCommand(EditCommand())
            }
        })

        findViewById<ImageView>(ResourceIds.btnEditAvatar).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                presenter.dispatchCommand(EditAvatarCommand())
            }
        })

        findViewById<ImageView>(ResourceIds.btnBack).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                presenter.dispatchCommand(BackCommand())
            }
        })

        findViewById<EditText>(ResourceIds.edtStoreName).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any change to the store name hides the empty-name error set after a failed save.
                findViewById<AppCompatTextView>(ResourceIds.tvErrStoreName).hide()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    class BackCommand : Command

    class EditAvatarCommand : Command

    class EditCommand : Command

    /**
     * Equality and hashCode compare storeName and email.
     */
    data class SaveCommand(val storeName : String,
                           val email : String) : Command {
        /**
         * Renders under the name SaveDataCmd, not SaveCommand, and prints both field values.
         */
        override fun toString(): String = "SaveDataCmd(storeName=$storeName, email=$email)"
    }
}
