/*
 * Binds the promotion screen's header views and turns back-button clicks into a BackCommand on
 * commands, which the hosting activity handles as a back press.
 */
package com.dorvevia.sapomarket.presenter.promotion_activity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.dorvevia.sapomarket.R

import com.norsano.base.mvp.mvpcomponent.view.BaseConstraintView

import unnamed.BackCommand
import unnamed.ViewUtils

class PromotionView(context: Context, attrs: AttributeSet) : BaseConstraintView(context, attrs) {
    override fun setupViews() {
        ViewUtils.bindViews(this, this)
        // The back button sends BackCommand, which the activity handles as a back press.
        ViewUtils.setSafeClickListener(findViewById<ImageView>(R.id.btnBack), { onBackClicked(it) })
    }

    private fun onBackClicked(view: View){
        commands.send(BackCommand())
    }
}
