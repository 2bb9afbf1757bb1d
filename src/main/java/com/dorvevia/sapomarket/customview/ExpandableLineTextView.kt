/*
 * Text view that collapses long text to a set number of lines ending in "... " plus a coloured,
 * medium-font expand label, and shows the full text when tapped. setText keeps the original text,
 * hides the view and posts the trimming to run after layout, since line ends come from the Layout.
 * updateText then shows the trimmed or the full text according to the expanded flag. Changing
 * trimLength recomputes the trimmed version at once.
 */
package com.dorvevia.sapomarket.customview

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.dorvevia.sapomarket.R
import unnamed.FontSpan

class ExpandableLineTextView : AppCompatTextView {

	/**
	 * Setting this recomputes and redisplays the trimmed text, including when init assigns it
	 * while reading attributes.
	 */
	var trimLength = 4 //in lines
		set(value) {
			field = value
			trimmedText = getTrimmedText()
			updateText()
		}
	private var expandText = ""
	var originalText: CharSequence? = null
		private set
	private var trimmedText: CharSequence? = null
	private var bufferType: BufferType? = null
	private var expanded = false
	private var suffixColor = 0

	/**
	 * This constructor skips init, so there is no click toggle, the expand label stays empty and
	 * the suffix color stays 0.
	 */
	constructor(context: Context?) : super(context!!)
	constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
		init(context, attr)
	}

	constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(
		context,
		attr,
		defStyle
	) {
		init(context, attr)
	}

	private fun toggleExpanded(textView: ExpandableLineTextView, view: View) {
		expanded = !expanded
		textView.updateText()
	}

	private fun getDisplayableText(): CharSequence? {
		return if (expanded) originalText else trimmedText
	}

	private fun getTrimmedText(): CharSequence? {
		var displayText: CharSequence? = null
		// lineCount is 0 until a layout exists, so before layout the full text is kept.
		if (lineCount > trimLength) {
			val layout = getLayout()
			val endPos = layout.getLineEnd(trimLength - 1)
			// Cuts the text so the result ends where line trimLength-1 ended. For example, if that
			// line ends at offset 200 and expandText is "more", 200 - 4 - 4 keeps 192 characters,
			// and "... " plus "more" brings it back to 200. coerceAtLeast stops a long label from
			// giving a negative end.
			val cs = SpannableStringBuilder(originalText, 0, (endPos - expandText.length - 4).coerceAtLeast(0))
				.append("... ")
				.append(expandText)
			val plainText = cs.toString()
			val suffixSpan = FontSpan(
				false,
				suffixColor,
				ResourcesCompat.getCachedFont(
					context,
					R.font.font_medium
				)
			)
			// Both offsets point at the last occurrence of the label, which is the appended one,
			// so the span covers exactly the label.
			val start = plainText.lastIndexOf(expandText)
			val end = plainText.lastIndexOf(expandText)
			cs.setSpan(suffixSpan, start, expandText.length + end, 0)
			displayText = cs
		} else {
			displayText = originalText
		}
		return displayText
	}

	fun init(context: Context, attrs: AttributeSet?) {
		val ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLineTextView)
		// Attribute index 2 is the line limit (default 4), index 0 the label text (default empty)
		// and index 1 the label color (default gray).
		trimLength = ta.getInt(2, 4)
		expandText = ta.getString(0) ?: ""
		suffixColor =
			ta.getColor(1, Color.parseColor("#8e8e8e"))
		ta.recycle()
		setOnClickListener { view -> toggleExpanded(this@ExpandableLineTextView, view) }
	}

	fun updateText() {
		// Calls super.setText directly, so the override below does not replace originalText or
		// post another trim.
		super.setText(getDisplayableText(), bufferType)
	}

	override fun setText(text: CharSequence, type: BufferType) {
		originalText = text
		bufferType = type
		super.setText(text, type)

		//make invisible to get Text Layout
		visibility = INVISIBLE

		//Use post to wait TextView finish layout then trim text
		post {
			// Runs after the pending layout pass, when lineCount and getLayout reflect the new
			// text. The view becomes visible only after the trimmed text is set, so the untrimmed
			// text is not seen.
			trimmedText = getTrimmedText()
			updateText()
			visibility = VISIBLE
		}
	}
}
