/*
 * Shows a swipeable image banner with a dot indicator and a page transformer, and reports the
 * pager's scroll state as commands through commandDispatcher. Dragging sends BannerDraggedCmd and
 * coming to rest sends BannerSettledCmd. One settled command is also sent at setup.
 */
package com.dorvevia.sapomarket.presenter.image_slider

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.dorvevia.sapomarket.R
import com.norsano.base.mvp.mvpcomponent.view.BaseLinearView
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import unnamed.BannerPageTransformer
import unnamed.Command
import unnamed.StringBannerAdapter
import unnamed.ViewUtils

class ImageSliderView(
    context: Context, attrs: AttributeSet
) : BaseLinearView(context, attrs) {

    class BannerSettledCmd : Command
    class BannerDraggedCmd : Command

    override fun setupViews() {
        ViewUtils.inject(this, this)
        imageUrlPageAdapter = StringBannerAdapter()
        findViewById<ViewPager2>(R.id.vpBannerBig).adapter = imageUrlPageAdapter
        findViewById<DotsIndicator>(R.id.indicatorImage).setViewPager2(findViewById<ViewPager2>(
            R.id.vpBannerBig))
        findViewById<ViewPager2>(R.id.vpBannerBig).setPageTransformer(BannerPageTransformer())

        findViewById<ViewPager2>(R.id.vpBannerBig).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // SCROLL_STATE_SETTLING matches neither branch, so no command is sent while a
                // fling finishes; the settled command follows once the pager is idle.
                when(state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        commandDispatcher.dispatch(BannerDraggedCmd())
                    }
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        commandDispatcher.dispatch(BannerSettledCmd())

                    }
                }
            }

            // These overrides only call super and add no behavior.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })

        // Sent once at setup so that receivers treat the banner as at rest before any user scroll.
        commandDispatcher.dispatch(BannerSettledCmd())
    }

    /**
     * Assigned in setupViews and exposed so callers can reach the banner adapter.
     */
    lateinit var imageUrlPageAdapter : StringBannerAdapter
}
