/*
 * A menu screen view in which each row's click is debounced and sent to the presenter as a command
 * of its own type. The command classes carry no data, because AppMoreActivity tells them apart
 * only by type checks.
 */
package com.dorvevia.sapomarket.presenter.more

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dorvevia.sapomarket.R

import com.norsano.base.mvp.mvpcomponent.view.BaseLinearView

import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.BackCommand
import unnamed.ViewUtils

class MoreView(context: Context ,attrs: AttributeSet) : BaseLinearView(context, attrs) {

    override fun initView() {
        ViewUtils.setupView(this, this)
        // Back sends BackCommand rather than a type of its own; AppMoreActivity maps it to
        // onBackPressed.
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                presenter.sendCommand(BackCommand())
            }
        })
        // Each row is a FrameLayout and maps to exactly one command class; changing a row's action
        // means changing the branch for that class in the activity.
        findViewById<FrameLayout>(R.id.btnAboutSapo).setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                presenter.sendCommand(AboutSapoCmd())
            }
        })
        findViewById<FrameLayout>(R.id.btnPolicy).setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                presenter.sendCommand(PolicyCmd())
            }
        })
        findViewById<FrameLayout>(R.id.btnTerm).setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                presenter.sendCommand(TermsCmd())
            }
        })
        findViewById<FrameLayout>(R.id.btnBookingGuide).setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                presenter.sendCommand(BookingGuideCmd())
            }
        })
        findViewById<FrameLayout>(R.id.btnHotline).setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                presenter.sendCommand(HotlineCmd())
            }
        })
        findViewById<FrameLayout>(R.id.btnEmail).setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(v: View?) {
                presenter.sendCommand(EmailCmd())
            }
        })
    }

    /**
     * A new instance is created on each click; since this is not a data class, two instances are
     * never equal, so handlers must match with is, not equals.
     */
    class AboutSapoCmd : Command

    class BookingGuideCmd : Command

    class PolicyCmd : Command

    class TermsCmd : Command

    /**
     * The activity dials only when some app can handle the dial intent, so this command can have
     * no visible effect.
     */
    class HotlineCmd : Command

    /**
     * The activity opens a chooser of email apps for this command.
     */
    class EmailCmd : Command
}
