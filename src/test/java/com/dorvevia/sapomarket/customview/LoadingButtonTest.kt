/*
 * Builds a LoadingButton straight from a hand-made attribute set, with no layout, and checks how
 * its label and spinner react to clicks, loading and being disabled.
 */
package com.dorvevia.sapomarket.customview

import android.app.Application
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dorvevia.sapomarket.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadingButtonTest {

    private fun inflate(): LoadingButton {
        val context = RuntimeEnvironment.getApplication()
        // The theme is set before construction so the button resolves its theme attributes against
        // AppTheme. The attribute set supplies the text and loadingColor.
        context.setTheme(R.style.AppTheme)
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.text, "Book")
            .addAttribute(R.attr.loadingColor, "#FF0000")
            .build()
        return LoadingButton(context, attrs)
    }

    @Test
    fun showsItsLabelAndDropsClicksWhileLoading() {
        val button = inflate()
        val label = button.findViewById<TextView>(R.id.tvLabel)
        val spinner = button.findViewById<ProgressBar>(R.id.pbLoading)
        assertEquals("Book", label.text.toString())
        assertEquals(View.GONE, spinner.visibility)

        var clicks = 0
        button.setOnButtonClickListener { clicks++ }
        // Clicks on the inner label reach the button's listener. This one, before loading, counts,
        // but the one during loading is dropped, leaving 1.
        label.performClick()
        button.startLoading()
        assertEquals(View.VISIBLE, spinner.visibility)
        label.performClick()
        assertEquals(1, clicks)

        // Disabling also ends loading: the spinner hides and the label is disabled.
        button.isEnabled = false
        assertEquals(View.GONE, spinner.visibility)
        assertFalse(label.isEnabled)
    }
}
