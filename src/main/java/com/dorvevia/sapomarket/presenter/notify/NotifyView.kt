/*
 * Builds the notification screen's tab header over a ViewPager2. setUpViewPager installs the given
 * pager adapter and binds the tab strip to the pager through TabLayoutMediator, giving each
 * position a custom tab layout. A selection listener keeps the selected tab's label in the medium
 * font and the others in the regular font. Each tab view's side padding is then cleared and fixed
 * side margins are set. The layout holding viewPager and tabLayout must already be inflated when
 * setUpViewPager is called, and the adapter must be ready, since attach builds the tabs from its
 * item count at once.
 */
package com.dorvevia.sapomarket.presenter.notify

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.tabs.TabLayoutMediator

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2

import com.dorvevia.sapomarket.R
import com.google.android.material.tabs.TabLayout
import com.norsano.base.mvp.mvpcomponent.view.BaseLinearView

import unnamed.NotifyPager
import unnamed.ViewUtils

class NotifyView(context: Context?, attributeSet: AttributeSet?) :
        BaseLinearView(context, attributeSet) {


    override fun inject() {
        ViewUtils.inject(this, this)
    }

    fun setUpViewPager(notifyPagerAdapter: NotifyPager.NotifyPagerAdapter) {
        findViewById<ViewPager2>(R.id.viewPager).adapter = notifyPagerAdapter
        findViewById<TabLayout>(R.id.tabLayout).setClipChildren(false)
        findViewById<TabLayout>(R.id.tabLayout).setClipToPadding(false)
        // Swiping is turned off, so the page changes only through the tabs or through code that
        // sets the current item.
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false


        // The third argument turns on auto-refresh, so the tabs are rebuilt through this callback
        // when the adapter's data changes. The fourth turns off smooth scrolling, so tapping a tab
        // jumps straight to its page.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabLayout),
            findViewById<ViewPager2>(R.id.viewPager),
            true,
            false
        ) { tab, position ->
            tab.setCustomView(R.layout.tab_notification)
            // Only positions 0 and 1 are styled; any further page would keep the custom layout's
            // own text and image.
            when (position) {
                0 -> {
                    tab.customView?.findViewById<AppCompatTextView>(R.id.tvTab)?.apply {
                        setText(R.string.notification_system)
                        // Position 0 starts in the medium font because it is the page shown first;
                        // position 1 keeps the layout's font until the selection listener changes
                        // it.
                        typeface = ResourcesCompat.getCachedFont(this@NotifyView.context, R.font.font_medium)
                    }
                    tab.customView?.findViewById<ImageView>(R.id.imageView)
                        ?.setImageResource(R.drawable.ic_promotion)
                }
                1 -> {
                    tab.customView?.findViewById<AppCompatTextView>(R.id.tvTab)?.setText(R.string.notification_promotion)
                    tab.customView?.findViewById<ImageView>(R.id.imageView)
                        ?.setImageResource(R.drawable.ic_tag_notify)
                }
            }
        }.attach()

        // Selection only flips the custom view's selected state and swaps the label font between
        // medium and regular; reselecting does nothing.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.isSelected = false
                tab?.customView?.findViewById<AppCompatTextView>(R.id.tvTab)?.typeface =
                    ResourcesCompat.getCachedFont(context, R.font.font_regular)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.isSelected = true

                tab?.customView?.findViewById<AppCompatTextView>(R.id.tvTab)?.typeface =
                    ResourcesCompat.getCachedFont(context, R.font.font_medium)
            }

        })


        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // The TabLayout's first child is taken as the strip holding one view per tab; if it is not
        // a ViewGroup, the whole adjustment is skipped.
        val slidingTabStrip = tabLayout.getChildAt(0)

        if (slidingTabStrip is ViewGroup) {
            val myViewGroup = slidingTabStrip as ViewGroup?
            val tabsCount = myViewGroup!!.childCount

            if (tabsCount > 0) {
                // This runs after attach, so the strip already holds the tab views created from
                // the adapter; with zero pages nothing changes.
                for (i in 0 until tabsCount) {
                    val tabView = myViewGroup.getChildAt(i)

                    //Set min width to 0 before measuring the view
                    tabView.minimumWidth = 0

                    //Set new padding
                    tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)


                    // Only margin-capable layout params can take side margins, so other tab views
                    // keep only the padding change.
                    if (tabView.layoutParams is ViewGroup.MarginLayoutParams) {
                        val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams


                        // Every branch sets 40 pixels on both sides, so the first, last and middle
                        // tabs all get the same margins; two tabs, for example, end up 80 pixels
                        // apart.
                        when (i) {
                            0 -> {
                                layoutParams.marginStart = 40
                                layoutParams.marginEnd = 40
                            }
                            tabsCount - 1 -> {
                                layoutParams.marginStart = 40
                                layoutParams.marginEnd = 40
                            }
                            else -> {
                                layoutParams.marginStart = 40
                                layoutParams.marginEnd = 40
                            }
                        }

                    }
                }
            }
            // Margins changed on existing layout params only take effect after a new layout pass,
            // which this requests.
            tabLayout.requestLayout()
        }
    }


}
