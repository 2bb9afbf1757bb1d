/*
 * Lays out the orders screen: a back button, pull-to-refresh, and a five-tab pager whose tabs use
 * a custom layout that holds a count badge. User actions go out as commands through
 * `presenter.dispatch`: `BackCommand` for back and `ReloadCommand` for refresh. `setUpPager` must
 * run before `setTabBadge` has any tabs to update. The label of the selected tab uses the medium
 * font and unselected labels use the regular one, while `configureTab` sets tab 0 to bold when it
 * is created.
 */
package com.dorvevia.sapomarket.presenter.account_orders

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.dorvevia.sapomarket.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.norsano.base.mvp.mvpcomponent.view.BaseFrameView
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.BackCommand
import unnamed.OrderTypePagerAdapter
import unnamed.ViewUtils

class AccountOrdersView(context: Context, attrs: AttributeSet?): BaseFrameView(context, attrs) {
    override fun initView() {
        ViewUtils.setUpView(this, this)
        // With five tabs, a limit of 4 on each side keeps every page built, whichever tab is
        // current.
        findViewById<ViewPager2>(R.id.viewPagerOrder).offscreenPageLimit = 4
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(object: DebouncedClickListener(){
            override fun onDebouncedClick(view: View) {
                // The activity handles `BackCommand` by calling `onBackPressed`.
                presenter.dispatch(BackCommand())
            }
        })
        findViewById<SwipeRefreshLayout>(R.id.swipeLayoutOrder).setOnRefreshListener {
            onRefresh(this)
        }
    }
    /**
     * Carries no data; the activity reacts by refreshing its fragments and refetching the badge
     * counts.
     */
    class ReloadCommand: Command

    fun setTabBadge(position: Int, count: Int){
        // Positions past the last tab are ignored, so a call made before the mediator has created
        // the tabs does nothing.
        if(findViewById<TabLayout>(R.id.tabLayoutOrder)?.tabCount!! > position) {
            // `tv_number` comes from the `tab_order` layout that `configureTab` installs; if it is
            // missing, the nullable receiver makes the block a no-op.
            findViewById<TabLayout>(R.id.tabLayoutOrder)?.getTabAt(position)?.customView?.findViewById<TextView>(R.id.tv_number).apply {
                // Zero or negative counts hide the badge; for example, a count of 12 shows "12".
                if (count > 0) {
                    this?.visibility = VISIBLE
                    this?.text = count.toString()
                } else {
                    this?.visibility = GONE
                }
            }
        }
    }

    fun setUpPager(orderedPageAdapter: OrderTypePagerAdapter) {
        findViewById<ViewPager2>(R.id.viewPagerOrder).adapter = orderedPageAdapter
        // `attach()` creates one tab per adapter item and calls `configureTab` for each position
        // as the tab is made.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayoutOrder), findViewById<ViewPager2>(R.id.viewPagerOrder)) { tab, position ->
            configureTab(this, tab, position)
        }.attach()
        findViewById<TabLayout>(R.id.tabLayoutOrder).addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.isSelected = true
                (tab?.customView?.findViewById<AppCompatTextView>(android.R.id.text1)).apply {
                    this?.typeface = ResourcesCompat.getCachedFont(context, R.font.font_medium)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.isSelected = false
                (tab?.customView?.findViewById<AppCompatTextView>(android.R.id.text1)).apply {
                    this?.typeface = ResourcesCompat.getCachedFont(context, R.font.font_regular)
                }
            }

            // Selecting the current tab again changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        (findViewById<TabLayout>(R.id.tabLayoutOrder)?.getTabAt(0)?.customView?.findViewById<AppCompatTextView>(android.R.id.text1)).apply {
            this?.typeface = ResourcesCompat.getCachedFont(context, R.font.font_medium)
        }
    }

    private companion object {
        fun onRefresh(view: AccountOrdersView) {
            view.presenter.dispatch(ReloadCommand())
            // Hide the refresh indicator shortly after the reload has been requested
            Handler(Looper.getMainLooper()).postDelayed({
                // The delay does not wait for the reload's network requests to finish.
                stopRefreshing(view)
            }, 300L)
        }

        fun stopRefreshing(view: AccountOrdersView) {
            // Safe call, so a missing refresh layout is ignored.
            val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeLayoutOrder)
            refreshLayout?.isRefreshing = false
        }

        fun configureTab(view: AccountOrdersView, tab: TabLayout.Tab, position: Int){
            // The custom view must be set before the label and font, and it supplies the
            // `tv_number` badge that `setTabBadge` looks up.
            tab.setCustomView(R.layout.tab_order)
            when(position){
                0 -> {
                    tab.setText(R.string.order_status_ordered)
                    (tab.customView?.findViewById<AppCompatTextView>(R.id.text1)).apply {
                        this?.typeface = ResourcesCompat.getCachedFont(view.context, R.font.font_bold)
                    }
                }
                1 -> tab.setText(R.string.order_status_packed)
                2 -> tab.setText(R.string.order_status_picked)
                // Tabs 3 and 4 get no count requests from the activity, and `updateCount` never
                // targets them.
                3 -> tab.setText(R.string.order_status_completed)
                4 -> tab.setText(R.string.order_status_cancelled)
            }
        }
    }
}
