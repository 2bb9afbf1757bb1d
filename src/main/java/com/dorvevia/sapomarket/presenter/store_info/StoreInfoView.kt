/*
 * Turns taps on the store-info screen into the four command types declared below and dispatches
 * them to the presenter, where StoreInfoActivity's states and onCommand react to them. The save
 * command carries the store name and e-mail read from the edit fields at tap time. Any change to
 * the store-name field hides its error label.
 */
package com.dorvevia.sapomarket.presenter.store_info

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dorvevia.sapomarket.R
import com.norsano.base.mvp.mvpcomponent.view.BaseLinearView
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.bindViews
import unnamed.hide

class StoreInfoView(context: Context, attrs: AttributeSet): BaseLinearView(context, attrs) {
    override fun onViewCreated() {
        bindViews(this@StoreInfoView, this@StoreInfoView)

        findViewById<AppCompatTextView>(R.id.btnSave).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Values are read at the tap, not tracked while typing, and trimming keeps leading
                // and trailing spaces out of both the checks and the update.
                presenter.dispatchCommand(SaveCommand(
                        findViewById<EditText>(R.id.edtStoreName).text.toString().trim(),
                        findViewById<EditText>(R.id.edtEmail).text.toString().trim()
                    ))
            }
        })

        findViewById<AppCompatTextView>(R.id.btnEdit).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                presenter.dispatchCommand(EditCommand())
            }
        })

        findViewById<ImageView>(R.id.btnEditAvatar).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                presenter.dispatchCommand(EditAvatarCommand())
            }
        })

        findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                presenter.dispatchCommand(BackCommand())
            }
        })

        findViewById<EditText>(R.id.edtStoreName).addTextChangedListener(object: TextWatcher {
            // Any edit hides the error, including the activity clearing the field after a blank
            // name, so the activity must show the error only after it clears the field.
            override fun afterTextChanged(s: Editable?) {
                findViewById<AppCompatTextView>(R.id.tvErrStoreName).hide()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * The first three commands carry no data; their type alone decides the reaction.
     */
    class BackCommand : Command

    class EditAvatarCommand : Command

    class EditCommand : Command

    data class SaveCommand(val storeName : String,
                           val email : String) : Command {
        /**
         * The text names the command SaveDataCmd and includes both values.
         */
        override fun toString(): String = "SaveDataCmd(storeName=$storeName, email=$email)"
    }
}
