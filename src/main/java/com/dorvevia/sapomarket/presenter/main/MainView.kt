/*
 * Lays out the main screen as a non-swipeable ViewPager2 with three fragment pages bound to a
 * bottom TabLayout. initViews installs the adapter, attaches a TabLayoutMediator that gives each
 * tab a custom view through configureTab, switches the label font and selected state as tabs
 * change, and then resets each tab's width and margins. The adapter keeps a reference to the cart
 * fragment it creates. MainActivity reads getCurrentPosition and the tab views from here when it
 * updates the cart badge.
 */
package com.dorvevia.sapomarket.presenter.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dorvevia.sapomarket.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.norsano.base.mvp.mvpcomponent.view.BaseConstraintView
import unnamed.CartFragment
import unnamed.HomeFragment
import unnamed.NotificationFragment
import unnamed.ViewUtils

class MainView(
    context: Context,
    attr: AttributeSet
) : BaseConstraintView(context, attr) {
    var cartFragment: CartFragment? = null
    override fun initViews() {
        ViewUtils.inject(this, this)

        // Clipping is off on the tab layout so the cart dot animation in MainActivity can draw
        // outside the tab bounds.
        findViewById<TabLayout>(R.id.tabLayoutMain).setClipChildren(false)

        findViewById<TabLayout>(R.id.tabLayoutMain).setClipToPadding(false)

        // With three pages, a limit of 2 keeps every page within reach of any current page, so all
        // fragments stay alive.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 2

        // Swiping is disabled, so pages change only through tab selection or setCurrentItem calls.
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false

        // The presenter is cast to MainActivity to get its fragment manager and lifecycle, so this
        // view works only when MainActivity is its presenter.
        findViewById<ViewPager2>(R.id.viewPager).adapter = MainPagerAdapter(
            (presenter as MainActivity).supportFragmentManager,
            (presenter as MainActivity).lifecycle
        )

        // The two booleans turn auto-refresh on and smooth scrolling off. Tab switches therefore
        // jump straight to the page, and tabs are rebuilt through configureTab when the adapter
        // changes.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabLayoutMain), findViewById<ViewPager2>(R.id.viewPager), true, false,
            TabLayoutMediator.TabConfigurationStrategy { tab: com.google.android.material.tabs.TabLayout.Tab, position: Int ->
                configureTab(this, tab, position)
            }).attach()

        findViewById<TabLayout>(R.id.tabLayoutMain).addOnTabSelectedListener(object :
            com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                tab?.customView?.setSelected(false)
                tab?.customView?.findViewById<AppCompatTextView>(R.id.tvTab)?.typeface = ResourcesCompat.getCachedFont(
                    context,
                    R.font.font_regular
                )
            }

            // The selected tab gets the medium font and the unselected one goes back to regular.
            // Tab 0 starts with the medium font from configureTab, because no selection event is
            // fired for the initial tab.
            override fun onTabSelected(tab: com.google.android.material.tabs.TabLayout.Tab?) {
                tab?.customView?.setSelected(true)

                tab?.customView?.findViewById<AppCompatTextView>(R.id.tvTab)?.typeface = ResourcesCompat.getCachedFont(
                    context,
                    R.font.font_medium
                )
            }

            override fun onTabReselected(tab: com.google.android.material.tabs.TabLayout.Tab?) {

            }
        })

        // The first child of the TabLayout is read as the container of tab views; this runs after
        // the mediator has attached, so the tabs already exist.
        val tabView = findViewById<TabLayout>(R.id.tabLayoutMain).getChildAt(0)
        if (tabView is ViewGroup) {

            val tabsContainer = tabView
            val tabCount = tabsContainer.childCount

            if (tabCount > 0) {
                for (i in 0 until tabCount) {
                    // set minimum width is 0
                    val tabAt: View = tabsContainer.getChildAt(i)
                    // Each tab's minimum width and horizontal padding are zeroed, and each tab
                    // whose layout params support margins gets 40 px on both sides.
                    tabAt.minimumWidth = 0
                    tabAt.setPadding(0, tabAt.paddingTop, 0, tabAt.paddingBottom)
                    val layoutParams = tabAt.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        val layoutParamsMl = layoutParams
                        if (i == 0) {
                            // first item
                            layoutParamsMl.marginStart = 40
                            layoutParamsMl.marginEnd = 40
                        } else if (i == tabCount - 1) {
                            // last item
                            layoutParamsMl.marginStart = 40
                            layoutParamsMl.marginEnd = 40
                        } else {
                            layoutParamsMl.marginStart = 40
                            layoutParamsMl.marginEnd = 40
                        }
                    }
                }
            }
            findViewById<TabLayout>(R.id.tabLayoutMain).requestLayout()
        }

    }


    /**
     * Returns the pager's current page index: 0 is home, 1 is cart and 2 is notifications.
     */
    fun getCurrentPosition() = findViewById<ViewPager2>(R.id.viewPager).currentItem

    companion object {

        /**
         * Inflates the tab_main layout into the tab, then sets the label and icon for positions 0
         * to 2. Any other position keeps the bare layout, so these cases must match getItemCount.
         */
        fun configureTab(
            activity: MainView, tab: TabLayout.Tab, position: Int
        ) {
            tab.setCustomView(R.layout.tab_main)
            when (position) {
                0 -> {
                    tab.customView?.findViewById<AppCompatTextView>(R.id.tvTab)?.setText(R.string.home)
                    tab.customView?.findViewById<ImageView>(R.id.imageView)?.setImageResource(R.drawable.ic_home)
                    tab.customView?.findViewById<AppCompatTextView>(R.id.tvTab)?.typeface = ResourcesCompat.getCachedFont(activity.context, R.font.font_medium)
                }

                1 -> {
                    tab.customView?.findViewById<AppCompatTextView>(R.id.tvTab)?.setText(R.string.cart)
                    tab.customView?.findViewById<ImageView>(R.id.imageView)?.setImageResource(R.drawable.ic_cart_tab)
                }

                2 -> {
                    tab.customView?.findViewById<AppCompatTextView>(R.id.tvTab)?.setText(R.string.notification)
                    tab.customView?.findViewById<ImageView>(R.id.imageView)?.setImageResource(R.drawable.ic_notification_tab)
                }
            }

        }
    }

    inner class MainPagerAdapter constructor(
        supportFragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) :
        FragmentStateAdapter(supportFragmentManager, lifecycle) {
        /**
         * Position 1 builds a new CartFragment and also stores it in cartFragment. If the adapter
         * recreates that page, the field is overwritten with the new instance. Any position other
         * than 0 or 1 yields a NotificationFragment.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> HomeFragment()
                1 -> {
                    cartFragment = CartFragment()
                    cartFragment!!
                }

                else -> NotificationFragment()
            }
        }

        /**
         * Fixed at three pages, which matches the positions handled in createFragment and
         * configureTab and the offscreen page limit of 2.
         */
        override fun getItemCount(): Int {
            return 3
        }

    }


}
