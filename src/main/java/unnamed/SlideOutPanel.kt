/*
 * Presenter that hides its view with a slide-out-top layout animation, posted as slideOutTask on a
 * Handler. cancel removes a pending run and clears pendingItems. slideOut clears currentItem,
 * resets the container, attaches the end listener and starts the animation.
 */
package unnamed

import android.os.Handler
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity

open class SlideOutPanel(activity: SAActivity<*>) : BasePresenter(activity) {

    val pendingItems = ArrayList<PendingItem>()
    /**
     * The no-argument Handler binds to the constructing thread's Looper and throws on a thread
     * without one.
     */
    val handler = Handler()

    override fun cancel() {
        handler.removeCallbacks(slideOutTask)
        pendingItems.clear()
    }

    /**
     * Runs slideOut on this panel when the handler executes it.
     */
    val slideOutTask = Runnable {
        slideOut(this)
    }

    companion object {

        fun slideOut(panel: SlideOutPanel) {

            panel.currentItem = null

            // The view must be set by now, or the !! throws.
            val container = panel.view!!

            // Load animation
            val slideOut = AnimationUtils.loadAnimation(panel.activity, R.anim.slide_out_top)
            val controller = LayoutAnimationController(slideOut)

            // Reset the container before applying the layout animation
            CommonUtils.resetContainer(container)
            container.layoutAnimation = controller

            // Attached before startAnimation so the listener sees the animation's events.
            slideOut.setAnimationListener(SlideOutAnimationListener(panel))

            // Play animation
            container.startAnimation(slideOut)
        }
    }

    class PendingItem {
        var label: String? = null
        var severity: Severity? = null
    }
}
