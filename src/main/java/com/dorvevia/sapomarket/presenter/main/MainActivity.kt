/*
 * Hosts the three-tab main screen and reacts to cart changes by updating and animating the cart
 * tab. It registers itself as a listener with the preference store in onResume and removes itself
 * in onPause and onDestroy, so cart callbacks arrive only while the screen is resumed. Each resume
 * also starts an order-list fetch through the use-case executor. onCartChanged hops to the UI
 * thread and calls updateCartBadge, which reads the pager position from MainView to decide whether
 * to animate. Back presses use a two-second double-press window before exiting.
 */
package com.dorvevia.sapomarket.presenter.main

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import com.dorvevia.sapomarket.presenter.order_detail.OrderDetailActivity
import com.google.android.material.tabs.TabLayout
import unnamed.CartListener
import unnamed.CartManager
import unnamed.CommonUtils
import unnamed.ContentLayout
import unnamed.FetchOrderListUseCase
import unnamed.OrderListCallback
import unnamed.ToastHolder
import unnamed.TranslateEndListener
import unnamed.ViewUtils

@ContentLayout(R.layout.activity_main)
class MainActivity : SAActivity<MainView>(), CartListener {

    /**
     * True only within the two seconds after a first back press; a second press in that window
     * finishes the activity.
     */
    var exitPending = false
    override fun onDestroy() {
        super.onDestroy()
        SAApplication.getPreferenceStore().removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        SAApplication.getPreferenceStore().removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        SAApplication.getPreferenceStore().addListener(this)
        val callback = OrderListCallback(this)
        useCaseExecutor.execute(FetchOrderListUseCase(), null, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens the order detail screen when launched with action "order". An order_id that is
        // missing defaults to 0 and is skipped by the > 0 check, as is any negative id.
        if (intent.action == "order") {
            val orderId = intent.getLongExtra("order_id", 0L)
            if (orderId > 0) {
                val intent = Intent(this, OrderDetailActivity::class.java)
                intent.putExtra("order_id", orderId)
                startActivity(intent)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 24, either RESULT_OK or result code 2 jumps the pager to page 0 without
        // a smooth scroll.
        if (requestCode == 24) {
            when (resultCode) {
                RESULT_OK -> {
                    // Navigate to Home tab
                    mvpView.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
                }

                2 -> {
                    mvpView.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
                }
            }
        }
    }

    /**
     * The first press arms exitPending, replaces any previous toast held in ToastHolder, and
     * schedules the reset after 2000 ms. A second press before the reset reaches
     * super.onBackPressed.
     */
    override fun onBackPressed() {
        if(exitPending){
            super.onBackPressed()
            return
        }
        exitPending = true
        ToastHolder.toast?.cancel()
        val toast =
            Toast.makeText(this, getString(R.string.press_one_more_to_exit), Toast.LENGTH_SHORT)
        toast.show()
        ToastHolder.toast = toast
        Handler().postDelayed(
            {
                exitPending = false
            }, 2000
        )
    }
    override fun onPresenterReady() {
        super.onPresenterReady()
    }

    override fun onCartChanged(
        type: CartManager.CartAction,
        cart: CartUIModel,
        model: CartItemUIModel?,
        isHasSound: Boolean
    ) {
        // The change may arrive on any thread, so the view work in updateCartBadge is posted to
        // the main thread.
        runOnUiThread { updateCartBadge(this, cart, type, isHasSound) }
    }

    companion object {
        /**
         * The dot on tab 1 is shown when the cart has at least one item and hidden when it is
         * empty. When page 1 is not the visible page, ADD and UPDATE also dim tab 1's icon and
         * label and animate the dot. A message is then chosen and passed to showToast.
         */
        fun updateCartBadge(
            activity: MainActivity,
            cart: CartUIModel,
            type: CartManager.CartAction,
            isHasSound: Boolean

        ) {
            val view = activity.mvpView
            if (cart.cartItemUIModels.size > 0) {
                ViewUtils.showView(view.findViewById<TabLayout>(R.id.tabLayoutMain)?.getTabAt(1)?.customView?.findViewById<View>(R.id.ivDot))
            } else {
                ViewUtils.hideView(view.findViewById<TabLayout>(R.id.tabLayoutMain)?.getTabAt(1)?.customView?.findViewById<View>(R.id.ivDot))
            }
            // Skips the animation and message while the cart page itself is showing.
            if (activity.mvpView.getCurrentPosition() != 1) {

                if (type == CartManager.CartAction.UPDATE ||
                    type == CartManager.CartAction.ADD
                ) {
                    val image = view.findViewById<TabLayout>(R.id.tabLayoutMain).getTabAt(1)?.customView?.findViewById<ImageView>(R.id.imageView)
                    if (image != null) {
                        CommonUtils.setViewAlpha(image, 0.2f)
                    }
                    // handle animations when user added to cart
                    val tab = view.findViewById<TabLayout>(R.id.tabLayoutMain).getTabAt(1)?.customView?.findViewById<View>(R.id.ivDot)
                    if (tab != null) {
                        val view: View = tab
                        view.clearAnimation()
                        // The duration is derived as 2 × √60 × 12 ≈ 185.9, which rounds to 186 ms.
                        // The scale animation below runs 25 ms longer, at 211 ms.
                        val durationTranslation = Math.round(2.0 * Math.sqrt(60.0) * 12.0)

                        var parent = view?.parent

                        // Turns off clipping on every ancestor ViewGroup up the hierarchy, so the
                        // dot can move 120 px above its own bounds without being cut off.
                        while (parent != null && parent is ViewGroup) {
                            val grandParent = parent
                            grandParent.clipChildren = false
                            grandParent.clipToPadding = false
                            parent = grandParent.parent
                        }

                        // Moves the dot from its resting position to 120 px upward, easing in and
                        // out.
                        val translationAnimator: ObjectAnimator =
                            ObjectAnimator.ofFloat(view, "translationY", 0f, -120f)
                        translationAnimator.setDuration(durationTranslation)
                        translationAnimator.setInterpolator(AccelerateDecelerateInterpolator())

                        // Scales the dot from 1.25 to 0.75 horizontally and from 0.8 to 1.25
                        // vertically, pivoting on the dot's center, which is taken from its
                        // current width and height.
                        val scaleAnimator: ScaleAnimation = ScaleAnimation(
                            1.25f,
                            .75f,
                            0.8f,
                            1.25f,
                            view.width / 2f,
                            view.height / 2f
                        )
                        scaleAnimator.setInterpolator(AccelerateDecelerateInterpolator())
                        scaleAnimator.setDuration(durationTranslation + 25)

                        view.startAnimation(scaleAnimator)
                        // The listener is set after startAnimation. It receives the view, the 120
                        // px distance and the translation duration.
                        scaleAnimator.setAnimationListener(
                            TranslateEndListener(
                                view,
                                120f,
                                durationTranslation
                            )
                        )
                        translationAnimator.start()
                    }
                    val label = view.findViewById<TabLayout>(R.id.tabLayoutMain).getTabAt(1)?.customView?.findViewById<AppCompatTextView>(R.id.tvTab)
                    if (label != null) {
                        CommonUtils.setViewAlpha(label, 0.1f)
                    }
                }
                // A message is chosen only when isHasSound is true. DELETE and CLEAR share one
                // text, and ADD gets null.
                val message = if (isHasSound) {
                    when (type) {
                        CartManager.CartAction.DELETE -> {
                            activity.getString(R.string.msg_cart_deleted)
                        }
                        CartManager.CartAction.CLEAR -> {
                            activity.getString(R.string.msg_cart_deleted)
                        }
                        CartManager.CartAction.UPDATE -> {
                            activity.getString(R.string.msg_cart_updated)
                        }
                        else -> null
                    }
                } else null
                activity.showToast(message)
            }
        }
    }

}
