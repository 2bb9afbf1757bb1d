/*
 * AppCompatTextView subclass built from a context and XML attributes whose onDraw and setTextColor
 * overrides pass straight to the parent, so it draws like a plain text view.
 */
package com.dorvevia.sapomarket.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class LoadingTextView(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {

    private val cornerRadius = 8f
    private var mainColor: Int = Color.WHITE

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }


    override fun setTextColor(colorInt: Int) {
        super.setTextColor(colorInt)
    }

}
