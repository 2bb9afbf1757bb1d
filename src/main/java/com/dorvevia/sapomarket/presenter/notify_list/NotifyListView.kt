/*
 * A frame-based view with no behaviour of its own beyond passing itself to ViewUtils.inject.
 */
package com.dorvevia.sapomarket.presenter.notify_list

import android.content.Context
import android.util.AttributeSet

import com.norsano.base.mvp.mvpcomponent.view.BaseFrameView

import unnamed.ViewUtils

class NotifyListView(context: Context?, attributeSet: AttributeSet?) :
        BaseFrameView(context, attributeSet) {

    override fun inject() {
        ViewUtils.inject(this, this)
    }

}
