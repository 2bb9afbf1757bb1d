/*
 * Button built from an inflated layout that holds a label and a progress bar, styled from
 * LoadingButton XML attributes. The label takes the clicks and forwards them, with this
 * LoadingButton as the view, to the listener set through setOnButtonClickListener, but only while
 * the progress bar is not visible. startLoading turns the label text transparent and shows the
 * spinner. stopLoading restores the stored text color and hides the spinner, and disabling the
 * button also stops loading.
 */
package com.dorvevia.sapomarket.customview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.widget.TextViewCompat
import com.dorvevia.sapomarket.R
import unnamed.ViewUtils

class LoadingButton : FrameLayout {

    private var buttonClickListener: View.OnClickListener? = null
    private var textColor: Int = Color.WHITE
    private var loadingColor: Int = Color.WHITE
    private var textAppearance: Int = 0

    /**
     * Only this two-argument constructor exists. With null attributes no styling is read and the
     * stored text color stays white.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_button_loading, this, true)
        if (attrs != null) {
            val typedArray =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingButton, 0, 0)


            // Index 4 is the spinner color. It is tinted onto the indeterminate drawable with
            // SRC_ATOP, so only the drawable's painted pixels take the color.
            loadingColor =
                typedArray.getColor(4, Color.WHITE)
            findViewById<ProgressBar>(R.id.pbLoading).getIndeterminateDrawable()
                .setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        loadingColor,
                        BlendModeCompat.SRC_ATOP
                    )
                )

            // Indices 8, 9, 10 and 7 give the label's start, end, top and bottom padding. Any
            // value left unset becomes 0 and replaces the padding from the layout.
            val paddingStart =
                typedArray.getDimensionPixelSize(8, 0)
            val paddingEnd =
                typedArray.getDimensionPixelSize(9, 0)
            val paddingTop =
                typedArray.getDimensionPixelSize(10, 0)
            val paddingBottom =
                typedArray.getDimensionPixelSize(
                    7,
                    0
                )
            findViewById<AppCompatTextView>(R.id.tvLabel)
                .setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)

            val loadingSize =
                typedArray.getDimensionPixelSize(5, 0)
            // A size of 0, meaning unset, keeps the progress bar's layout size.
            if (loadingSize > 0) {
                findViewById<ProgressBar>(R.id.pbLoading).let {
                    val layoutParams = it.layoutParams
                    layoutParams.width = loadingSize
                    layoutParams.height = loadingSize
                    it.layoutParams = layoutParams
                }
            }


            // let runs even when index 3 is absent, so in that case the label text is set to null.
            typedArray.getString(3)
                .let { findViewById<AppCompatTextView>(R.id.tvLabel).text = it }

            // Index 0 is the text appearance, falling back to AppTextViewStyle. It is applied
            // before the explicit size and color below, so those override it.
            textAppearance = typedArray.getResourceId(
                0,
                R.style.AppTextViewStyle
            )
            TextViewCompat.setTextAppearance(findViewById<AppCompatTextView>(R.id.tvLabel), textAppearance)
            // Likewise, a missing drawable at index 6 sets a null background, which clears any
            // background from the layout.
            typedArray.getDrawable(6)
                .let {
                    findViewById<AppCompatTextView>(R.id.tvLabel).background = it
                }
            val textSizeDimension: Int = typedArray.getDimensionPixelSize(
                1, 0
            )
            // The size from index 1 is in pixels and is applied only when it is above 0.
            if (textSizeDimension > 0) {
                findViewById<AppCompatTextView>(R.id.tvLabel)
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDimension.toFloat())
            }

            // Index 2; the value is kept in textColor so stopLoading can bring it back after the
            // transparent loading state.
            textColor = typedArray.getColor(2, Color.WHITE)
            findViewById<AppCompatTextView>(R.id.tvLabel).setTextColor(textColor)


            typedArray.recycle()
        }

        findViewById<AppCompatTextView>(R.id.tvLabel).run {

            setOnClickListener {
                // Taps are ignored while the spinner shows, so a click during loading does not
                // fire the listener again.
                if (this@LoadingButton.findViewById<ProgressBar>(
                        R.id.pbLoading
                    ).visibility != View.VISIBLE
                ) {
                    buttonClickListener?.onClick(this@LoadingButton)
                }
            }
        }
    }


    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling ends any loading state before the label is disabled; enabling leaves the
        // loading state as it is.
        if (!enabled) {
            stopLoading()
        }
        findViewById<AppCompatTextView>(R.id.tvLabel).setEnabled(enabled)
    }

    fun setOnButtonClickListener(onClickListener: View.OnClickListener) {
        buttonClickListener = onClickListener
    }

    fun setText(@StringRes resId: Int) {
        findViewById<AppCompatTextView>(R.id.tvLabel).setText(resId)
    }

    val textView: TextView get() {
        return findViewById<View>(R.id.tvLabel) as TextView
    }

    /**
     * Also updates the stored color. The color applies at once, even mid-loading, which makes the
     * label text visible over the spinner.
     */
    fun setTextColor(colorInt: Int) {

        textColor = colorInt
        textView?.setTextColor(textColor)
    }

    fun setText(text: CharSequence) {
        findViewById<AppCompatTextView>(R.id.tvLabel).setText(text)
    }

    /**
     * The label stays in place with transparent text, so the button keeps its size while the
     * spinner shows.
     */
    fun startLoading() {
        findViewById<AppCompatTextView>(R.id.tvLabel)
            .setTextColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            )
        findViewById<ProgressBar>(R.id.pbLoading).let { ViewUtils.show(it) }
    }

    fun stopLoading() {
        findViewById<AppCompatTextView>(R.id.tvLabel).setTextColor(textColor)
        findViewById<ProgressBar>(R.id.pbLoading).let { ViewUtils.hide(it) }
    }
}
