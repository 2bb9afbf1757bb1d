package unnamed

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** Draws its text in the given colour and typeface, underlined when asked. */
class FontSpan(private val underline: Boolean, private val color: Int, private val typeface: Typeface?) :
    MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        updateMeasureState(paint)
        paint.color = color
        paint.isUnderlineText = underline
    }

    override fun updateMeasureState(paint: TextPaint) {
        typeface?.let { paint.typeface = it }
    }
}
