/*
 * Runs a banner carousel in a ViewPager2 with a dots indicator and reports banner clicks and
 * scroll states to commandListener as commands. initView builds a new adapter in place of the one
 * created at construction. It then attaches the pager, indicator and page transformer, and maps
 * scroll states to settle and drag commands. setupBanners later fills the adapter with data.
 */
package com.dorvevia.sapomarket.presenter.banner

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.banner.BannerRemote
import com.norsano.base.mvp.mvpcomponent.view.BaseConstraintView
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import unnamed.BannerAdapter
import unnamed.BannerPageTransformer
import unnamed.Command
import unnamed.ViewUtils

class BannersSlideView(context: Context?, attrs: AttributeSet?) : BaseConstraintView(context, attrs) {
    var bannerAdapter = BannerAdapter(object :
        BannerAdapter.OnBannerClickListener {
        override fun onBannerClick(position: Int, bannerData: BannerRemote) {
            commandListener.onCommand(ClickBannerCmd(bannerData))
        }
    })

    override fun initView() {
        ViewUtils.bindView(this, this)

        bannerAdapter = BannerAdapter(object :
            BannerAdapter.OnBannerClickListener {
            override fun onBannerClick(position: Int, bannerData: BannerRemote) {
                commandListener.onCommand(ClickBannerCmd(bannerData))
            }
        })
        findViewById<ViewPager2>(R.id.vpBannerBig).adapter = bannerAdapter
        // ViewPager2 keeps up to five pages on each side of the current page laid out.
        findViewById<ViewPager2>(R.id.vpBannerBig).offscreenPageLimit = 5
        // The indicator is bound to the same pager, so its dots follow page changes.
        findViewById<DotsIndicator>(R.id.indicatorBanner).setViewPager2(findViewById<ViewPager2>(R.id.vpBannerBig))

        findViewById<ViewPager2>(R.id.vpBannerBig).setPageTransformer(BannerPageTransformer())

        findViewById<ViewPager2>(R.id.vpBannerBig).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // 0 and 1 are ViewPager2's idle and dragging states. State 2, settling, sends no
                // command, so a fling reports drag and then settled only once it comes to rest.
                when (state) {
                    0 -> commandListener.onCommand(BannerSettledCmd()) // đang ở trạng thái nghỉ
                    1 -> commandListener.onCommand(BannerDragCmd()) // đang kéo màn hinh banner
                }
            }
        })
        // No scroll-state callback fires until the pager moves, so the settled state is sent once
        // here to start from a known state.
        commandListener.onCommand(BannerSettledCmd())

    }

    fun setupBanners(banners: List<BannerRemote>) {
        // The banners are copied into a new list, so later changes to the caller's list don't
        // reach the adapter. The whole pager is then rebound.
        bannerAdapter.items = ArrayList<Any?>(banners)
        bannerAdapter.notifyDataSetChanged()
    }

    class BannerSettledCmd : Command

    class BannerDragCmd : Command

    data class ClickBannerCmd(val banner: BannerRemote) :
        Command
}
