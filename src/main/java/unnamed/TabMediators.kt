package unnamed

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/** Material's tab/pager link, under the names the screens use. */
typealias TabLayoutMediator = com.google.android.material.tabs.TabLayoutMediator
typealias TabTitleMediator = com.google.android.material.tabs.TabLayoutMediator

class TabMediator(
    tabLayout: TabLayout,
    viewPager: ViewPager2,
    autoRefresh: Boolean,
    smoothScroll: Boolean,
    strategy: Strategy
) {
    fun interface Strategy : com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy

    private val mediator = TabLayoutMediator(tabLayout, viewPager, autoRefresh, smoothScroll, strategy)

    fun attach() = mediator.attach()
}
