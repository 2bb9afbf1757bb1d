/*
 * Builds the profile menu screen: it sets the version label and gives each row a click handler
 * that sends one command to commandListener. The view holds no state and takes no action itself.
 * The hosting activity gets each command and decides what happens by matching its class. None of
 * the commands carry data, so a command's type is all the receiver learns from a tap.
 */
package com.dorvevia.sapomarket.presenter.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dorvevia.sapomarket.R
import com.norsano.base.mvp.mvpcomponent.view.BaseFrameView
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.BackCommand
import unnamed.ViewUtils

class ProfileView(context: Context, attrs: AttributeSet) : BaseFrameView(context, attrs) {
    override fun initView() {
        ViewUtils.bindView(this, this)

        findViewById<AppCompatTextView>(R.id.tvVersion).text = "Phiên bản 1.1.1"

        // The back button sends BackCommand, which the activity treats as back.
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                commandListener.onCommand(BackCommand())
            }
        })
        findViewById<FrameLayout>(R.id.btnStoreInfo).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                commandListener.onCommand(StoreInfoCommand())
            }
        })
        findViewById<FrameLayout>(R.id.btnAddress).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                commandListener.onCommand(AddressListCommand())
            }
        })
        findViewById<FrameLayout>(R.id.btnOrder).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                commandListener.onCommand(OrderHistoryCommand())
            }
        })
        findViewById<FrameLayout>(R.id.btnCoin).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                commandListener.onCommand(CoinCommand())
            }
        })
        findViewById<FrameLayout>(R.id.btnChangePwd).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                commandListener.onCommand(ChangePasswordCommand())
            }
        })
        findViewById<FrameLayout>(R.id.btnMore).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                commandListener.onCommand(MoreCommand())
            }
        })
        findViewById<FrameLayout>(R.id.btnLogOut).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                commandListener.onCommand(LogoutCommand())
            }
        })
    }

    /**
     * Each command is an empty class matched by type. A new row needs a new class here plus a
     * matching branch in ProfileActivity.handleCommand, since a command with no branch there does
     * nothing.
     */
    class StoreInfoCommand : Command
    class OrderHistoryCommand : Command
    class AddressListCommand : Command
    class CoinCommand : Command
    class ChangePasswordCommand : Command
    class LogoutCommand : Command
    class MoreCommand : Command

}
