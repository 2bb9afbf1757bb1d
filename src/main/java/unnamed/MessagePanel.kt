/*
 * Shows messages in a bar added to the top of the activity's content view. The bar is created on
 * the first message and reused after that, and its background colour follows the severity.
 * onFinished takes the bar out again. When the presenter is also a SlideOutPanel, a slide-out task
 * is posted for SHOW_MILLIS later, and SlideOutAnimationListener hides the bar when that animation
 * ends. LoadingDialog is a spinner dialog the user cannot cancel.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity

/**
 * The message panel of a screen: a bar at the top of the content, coloured by severity, that
 * slides out a few seconds after the last message.
 */
open class BasePresenter(val activity: SAActivity<*>) : CommandListener {
    var view: ViewGroup? = null
    var currentItem: SlideOutPanel.PendingItem? = null

    open fun cancel() {}

    override fun onMessage(message: String?, severity: Severity) {
        // Null or blank text, and HIDDEN severity, show nothing and leave any current message in
        // place.
        if (message.isNullOrBlank() || severity == Severity.HIDDEN) return
        // cancel runs before a new slide-out is posted. Its default here does nothing.
        cancel()
        // The panel is kept in view, so later messages reuse the same bar.
        val container = view ?: createPanel().also { view = it }
        CommonUtils.resetContainer(container)
        (container.getChildAt(0) as TextView).apply {
            text = message
            // ERROR paints red, SUCCESS paints green, and every other severity paints orange.
            val color = when (severity) {
                Severity.ERROR -> R.color.red
                Severity.SUCCESS -> R.color.green
                else -> R.color.orange
            }
            setBackgroundColor(ContextCompat.getColor(activity, color))
        }
        currentItem = SlideOutPanel.PendingItem().apply { label = message; this.severity = severity }
        (this as? SlideOutPanel)?.let { it.handler.postDelayed(it.slideOutTask, SHOW_MILLIS) }
    }

    override fun onFinished() {
        cancel()
        // The bar is removed from its parent and forgotten, so the next message builds a new one.
        view?.let { (it.parent as? ViewGroup)?.removeView(it) }
        view = null
    }

    private fun createPanel(): ViewGroup {
        val text = TextView(activity).apply {
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            // The padding is 12 dp converted to pixels: at density 2.0 that is 24 px on each side.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val panel = FrameLayout(activity)
        panel.addView(text, FrameLayout.LayoutParams(-1, -2))
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar is full width, as tall as its
        // text, and pinned to the top.
        content.addView(panel, FrameLayout.LayoutParams(-1, -2, Gravity.TOP))
        return panel
    }

    companion object {
        const val SHOW_MILLIS = 3000L
    }
}

/** Hides the panel once its slide-out animation ends. */
class SlideOutAnimationListener(private val presenter: BasePresenter) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // GONE hides the bar but keeps it attached, so view still refers to it.
        presenter.view?.visibility = View.GONE
    }
}

/** The spinner dialog every screen shows while it waits. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        // Back cannot dismiss it, and the transparent window background leaves only the spinner
        // visible.
        setCancelable(false)
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
