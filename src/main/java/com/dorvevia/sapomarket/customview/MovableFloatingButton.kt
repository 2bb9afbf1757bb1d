/*
 * Makes a floating action button that can be dragged within its parent and that draws a red count
 * badge in its top-right corner. The touch listener records where a press starts, moves the view
 * with the finger while keeping it 16 px inside the parent, and on release counts a move under 10
 * px on both axes as a click. The badge count, dragging, text color and text size are read from
 * styleable attributes. setIndexValue changes the count later and redraws.
 */
package com.dorvevia.sapomarket.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.dorvevia.sapomarket.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import unnamed.animateCustomPressable

class MovableFloatingButton(context: Context, attrs: AttributeSet?) :
    FloatingActionButton(context, attrs), View.OnTouchListener {

    /**
     * Gap between the view's position and the raw press point. Adding it to later raw coordinates
     * keeps the same spot of the button under the finger.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f

    /**
     * Raw press point, compared on ACTION_UP to tell a tap from a drag.
     */
    private var downRawX = 0f
    private var downRawY = 0f

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var movable = true

    var count = 0

    init {
        this.setOnTouchListener(this)
        circlePaint.color = Color.RED
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MovableFloatingButton, 0, 0)
        // Indices into R.styleable.MovableFloatingButton
        textPaint.color = typedArray.getColor(2, Color.WHITE)
        textPaint.textAlign = Paint.Align.CENTER
        count = typedArray.getInt(0, 0)
        movable = typedArray.getBoolean(1, true)
        // The default of 24 is already in pixels, because getDimensionPixelSize returns its
        // default unconverted.
        textPaint.textSize = typedArray.getDimensionPixelSize(3, 24).toFloat()
        textPaint.typeface =  ResourcesCompat.getCachedFont(context, R.font.font_medium)
        // Must come after the last read from typedArray.
        typedArray.recycle()
    }

    /**
     * The oval takes the right 5/14 of the width and the top 5/14 of the height; for a 56 px
     * button it spans x 36..56 and y 0..20. Text is centered at 23/28 of the width, the midpoint
     * of 18/28 and 28/28. Subtracting half of descent plus ascent centers the glyphs vertically. A
     * count of zero or below draws no badge, and counts over 99 show "99+".
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count > 0) {
            canvas.drawOval(
                width * (9 / 14f), 0f, width.toFloat(), height * (5 / 14f),
                circlePaint
            )
            canvas.drawText(
                if (count > 99) "99+" else count.toString(),
                width * (23 / 28f), height * (5 / 14f) / 2 - (textPaint.descent()+ textPaint.ascent()) / 2, textPaint
            )
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning false leaves the touch to the button's normal handling, so it still clicks but
        // never moves.
        if (!movable) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                touchOffsetX = v.x - downRawX
                touchOffsetY = v.y - downRawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                var newX = event.rawX + touchOffsetX
                val xMargin = 16f
                newX = max(xMargin, newX)
                // The upper clamp runs last, so in a parent narrower than the button plus 32 px it
                // wins and newX can fall below the margin.
                newX = min(
                    (v.parent as View).width.toFloat() - v.width - xMargin, newX
                )

                var newY = event.rawY + touchOffsetY
                val yMargin = 16f
                newY = max(yMargin, newY)
                newY = min(
                    (v.parent as View).height.toFloat() - v.height - yMargin, newY
                )
                v.x = newX
                v.y = newY
                v.animate().x(newX).y(newY).setDuration(0).start()

                return true
            }
            MotionEvent.ACTION_UP -> {
                val rawX = event.rawX
                val rawY = event.rawY
                val deltaX = rawX - downRawX
                val deltaY = rawY - downRawY

                // Barely moved since the press: treat it as a click
                if (abs(deltaX) < 10f && abs(deltaY) < 10f) return performClick()

                // A real drag is consumed here without a click.
                return true
            }
            else -> return super.onTouchEvent(event)
        }
    }

    /**
     * Pass false to skip the animateCustomPressable call and only redraw.
     */
    fun setIndexValue(indexValue: Int, needToAnimateCustomPressable: Boolean = true) {
        count = indexValue
        invalidate()
        if (needToAnimateCustomPressable) animateCustomPressable(0.1f)
    }
}
