/*
 * Shows a promotion's details, with an apply button that toggles between applying and deselecting.
 * bindPromotion fills in the code, content and description and records whether the promotion is
 * currently applied. A click then sends ApplyCommand with the opposite of that flag, which the
 * hosting activity turns into a selection change. The back button sends BackCommand.
 */
package com.dorvevia.sapomarket.presenter.promotion_detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion
import com.norsano.base.mvp.mvpcomponent.view.BaseConstraintView

import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.BackCommand
import unnamed.ViewUtils

class PromotionDetailView(context: Context, attrs: AttributeSet) : BaseConstraintView(context, attrs){
    /**
     * Read by the apply click and set by bindPromotion or setApply. It starts as false, so a click
     * before any binding asks to apply.
     */
    var applied: Boolean = false
    override fun setupViews() {
        ViewUtils.bindViews(this, this)
        ViewUtils.setSafeClickListener(findViewById<ImageView>(R.id.btnBack), { onBackClicked(it) })
        findViewById<AppCompatTextView>(R.id.btnApply).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // Example: when applied is false this sends ApplyCommand(true), and when applied
                // is true it sends ApplyCommand(false).
                commands.send(ApplyCommand(!applied))
            }
        })
    }

    private fun onBackClicked(view: View){
        commands.send(BackCommand())
    }

    /**
     * apply is nullable, but this view only ever sends a non-null value.
     */
    class ApplyCommand(var apply: Boolean?) : Command

    fun bindPromotion(promotion: Promotion, applied: Boolean){
        this.applied = applied
        findViewById<AppCompatTextView>(R.id.tvPromotionCode).text = promotion.code
        findViewById<AppCompatTextView>(R.id.tvPromotionContent).text = promotion.content
        findViewById<AppCompatTextView>(R.id.tvPromotionDesc).text = promotion.description

        // The button has three states. Not applied and available gives an enabled green button
        // with white text. Not applied and unavailable gives a disabled gray one. Applied gives an
        // enabled red deselect button, whatever the promotion's availability.
        if (!applied){
            findViewById<AppCompatTextView>(R.id.btnApply).text = "Áp dụng"
            if (promotion.available) {
                findViewById<AppCompatTextView>(R.id.btnApply).isEnabled = true
                findViewById<AppCompatTextView>(R.id.btnApply).background =
                    context.getDrawable(R.drawable.bg_button_green)
                findViewById<AppCompatTextView>(R.id.btnApply).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
            } else {
                findViewById<AppCompatTextView>(R.id.btnApply).isEnabled = false
                findViewById<AppCompatTextView>(R.id.btnApply).background =
                    context.getDrawable(R.drawable.bg_button_gray)
            }
        } else {
            findViewById<AppCompatTextView>(R.id.btnApply).isEnabled = true
            findViewById<AppCompatTextView>(R.id.btnApply).background =
                context.getDrawable(R.drawable.bg_button_red)
            findViewById<AppCompatTextView>(R.id.btnApply).text = "Bỏ chọn"
        }
    }

    /**
     * Changes only the flag used by the next click. The button's text and background stay as they
     * were last bound.
     */
    fun setApply(apply: Boolean){
        applied = apply
    }
}
