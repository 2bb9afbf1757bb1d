/*
 * Drives the catalogue screens under Robolectric against the shop server that AppTest starts,
 * checking what each screen shows, what it writes to the stored cart and which activity it starts
 * next. Each test launches its screen with launch. It then acts through click, text and
 * clickFirst, which settle the main looper afterwards. Results are read from views, from intents
 * the shadow recorded, or from cartVariants. Order matters within a test: cart checks only hold
 * after the tap has settled, and the unreachable-server steps come last because they repoint
 * shop.api.url for the rest of that test.
 */
package com.dorvevia.sapomarket

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorvevia.sapomarket.presenter.category.CategoryActivity
import com.dorvevia.sapomarket.presenter.main.MainActivity
import com.dorvevia.sapomarket.presenter.order_detail.OrderDetailActivity
import com.dorvevia.sapomarket.presenter.product_feature.ProductFeatureActivity
import com.dorvevia.sapomarket.presenter.search.SearchActivity
import com.dorvevia.sapomarket.presenter.search.SearchVariantView
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import com.dorvevia.sapomarket.presenter.web.WebScreenActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ProductListType

/** Jobs 1–9: the start, home, category, search, featured lists, variant detail, banners, notifications. */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest : AppTest() {

    /**
     * Variant ids of the stored cart lines in stored order; the !! fails the test here if no cart
     * has been written yet.
     */
    private fun cartVariants() = SAApplication.getPreferenceStore().getCart()!!.cartItemUIModels.map { it.variantId }

    @Test
    fun startShowsThreeTabsFollowsTheCartAndExitsOnSecondBack() {
        // Guest start with an empty cart, so the cart tab's dot is hidden until the first add
        // below.
        val main = launch<MainActivity>()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayoutMain)
        assertEquals(3, tabs.tabCount)
        val dot = tabs.getTabAt(1)!!.customView!!.findViewById<View>(R.id.ivDot)
        assertFalse(dot.isShown)

        main.clickFirst(R.id.btnSelect)
        assertTrue(dot.isShown)
        tabs.getTabAt(1)!!.select()
        settle()
        assertEquals(1, main.findViewById<ViewPager2>(R.id.viewPager).currentItem)

        // The first back press only warns with a toast and keeps the activity; the second finishes
        // it.
        main.onBackPressed()
        assertEquals(main.getString(R.string.press_one_more_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)

        // An intent with action order and an order_id is forwarded to the order detail screen with
        // the same id, here 7; the shadow records that start rather than running it.
        val withOrder = launch<MainActivity>(Intent("order").putExtra("order_id", 7L))
        val opened = shadowOf(withOrder).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(7L, opened.getLongExtra("order_id", 0))
    }

    @Test
    fun homeShowsGuestHeaderCategoryPagesStripsAndOpensSearchAndHotline() {
        val dial = Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:1800 0000"))
        // Robolectric's package manager knows no dialer, so one is registered for this exact tel
        // intent before the hotline tap is expected to start ACTION_DIAL.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer"; applicationInfo = ApplicationInfo() }
        })
        val main = launch<MainActivity>()
        // No sign-in happens in this test, so the guest greeting and the login prompt show.
        assertEquals(main.getString(R.string.header_hello_guest), main.findViewById<TextView>(R.id.tvHello).text.toString())
        assertTrue(main.findViewById<View>(R.id.viewLogin).isShown)
        // 7 categories with stock in pages of at least 4 columns
        assertEquals(2, main.findViewById<ViewPager2>(R.id.viewPagerCategory).adapter!!.itemCount)
        // Takes the first text starting with Sữa in the first strip, so other products or labels
        // in the strip don't affect the check.
        assertEquals("Sữa bột trẻ em lon 900g", texts(main.findViewById(R.id.frame1)).first { it.startsWith("Sữa") })

        main.click(R.id.ivSearch)
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.click(R.id.btnCallSp)
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun categoryShowsChildrenAndVariantsSortsAndAddsToCart() {
        // Category 2 is opened by id; its header, two child categories and three variants come
        // from the server's seeded data.
        val category = launch<CategoryActivity>(Intent().putExtra("category_id", 2L))
        assertEquals("Sữa", category.findViewById<TextView>(R.id.tvHeaderCategory).text.toString())
        assertEquals(2, category.findViewById<RecyclerView>(R.id.rcvChildCategory).adapter!!.itemCount)
        val variants = category.findViewById<RecyclerView>(R.id.rcvVariant)
        assertEquals(3, variants.adapter!!.itemCount)

        category.click(R.id.btnSort)
        // The sort sheet is a fragment tagged variant_sort; price descending should put the 900g
        // tin first among the milk rows.
        category.supportFragmentManager.findFragmentByTag("variant_sort")!!.requireView().findViewById<View>(R.id.sortPriceDesc).performClick()
        settle()
        assertEquals("Sữa bột trẻ em lon 900g", texts(variants).first { it.startsWith("Sữa") })

        // After sorting, the first shown add button is on the top row, variant 106, so the cart
        // holds only that id.
        category.clickFirst(R.id.btnSelect)
        assertEquals(listOf(106L), cartVariants())
    }

    @Test
    fun searchFindsByKeywordAndAddsToCart() {
        val search = launch<SearchActivity>()
        // Typing starts the search with no submit; settle waits for the answer.
        search.text(R.id.edtSearch, "sữa")
        settle()
        // Adapter items are read directly and cast to Variant, so the check doesn't depend on
        // which rows RecyclerView has laid out.
        val results = search.view.productAdapter.items.map { (it as com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant).name }
        assertEquals(3, results.size)
        assertTrue(results.all { it.contains("Sữa") })

        search.clickFirst(R.id.btnSelect)
        assertEquals(1, cartVariants().size)

        // a keyword changed before the answer comes shows only the new keyword's results
        search.dispatch(SearchVariantView.KeywordCommand("trà"))
        search.dispatch(SearchVariantView.KeywordCommand("sữa"))
        settle()
        // Both commands are dispatched before settling, so if the trà answer landed last the list
        // would differ from the first sữa results.
        assertEquals(results, search.view.productAdapter.items.map { (it as com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant).name })
    }

    @Test
    fun featuredListShowsBestSaleAndAddsToCart() {
        // With NEW_PRODUCT the list is expected to hold 13 variants with the green tea box first;
        // its add button puts variant 113 in the cart.
        val featured = launch<ProductFeatureActivity>(Intent().putExtra("type", ProductListType.NEW_PRODUCT))
        val rows = featured.findViewById<RecyclerView>(R.id.rcvVariant)
        assertEquals(13, rows.adapter!!.itemCount)
        assertEquals("Trà xanh hộp 25 túi", texts(rows).first())
        featured.clickFirst(R.id.btnSelect)
        assertEquals(listOf(113L), cartVariants())
    }

    @Test
    fun variantDetailShowsTheVariantAndAddsThenUpdatesTheCartLine() {
        // The stock line keeps its literal prefix and spacing, so the expected string must match
        // it character for character.
        val detail = launch<VariantDetailActivity>(Intent().putExtra("variant_id", 104L))
        assertEquals("Sữa tươi tiệt trùng thùng 48 hộp 180ml", detail.findViewById<TextView>(R.id.tvLabelBody).text.toString())
        assertEquals("|   Có sẵn: 5", detail.findViewById<TextView>(R.id.tvVariantDaily).text.toString())
        assertTrue(texts(detail.findViewById(R.id.rcvAttr)).contains("Thùng 48 hộp"))

        // The first tap adds one and shows 1; the plus tap then updates that same line to 2 rather
        // than adding a second, which single() checks.
        detail.click(R.id.btnSelectProduct)
        assertEquals("1", detail.findViewById<TextView>(R.id.edtQuantity).text.toString())
        detail.click(R.id.btnPlus)
        assertEquals(2, SAApplication.getPreferenceStore().getCart()!!.cartItemUIModels.single().quantity)

        val description = detail.findViewById<TextView>(R.id.tvShortDesc)
        // Five short lines are set by hand; once the looper runs, the text is expected to end with
        // the read-more suffix.
        description.text = "a\nb\nc\nd\ne"
        settle()
        assertTrue(description.text.endsWith("... Xem thêm"))
    }

    @Test
    fun bannerTapOpensItsLinkInTheWebScreen() {
        val main = launch<MainActivity>()
        // The top banner strip is a child fragment of MainActivity's first fragment, told apart
        // from other BannersFragment instances by its container id.
        val banners = main.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .filterIsInstance<unnamed.BannersFragment>().first { it.id == R.id.frameBannerTop }
        val pager = banners.requireView().findViewById<ViewPager2>(R.id.vpBannerBig)
        assertEquals(2, pager.adapter!!.itemCount)
        // Jumps to page 1 without animation; ViewPager2's child 0 is its inner RecyclerView, from
        // which the holder at position 1 is taken.
        pager.setCurrentItem(1, false)
        settle()
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebScreenActivity::class.java.name, web.component!!.className)
        assertEquals("https://store.example/about-us", web.getStringExtra("url"))
    }

    @Test
    fun notificationsTabShowsTwoListsWithTheirEmptyTexts() {
        // Notifications need a signed-in account; index 2 is the last of the three main tabs.
        signIn()
        val main = launch<MainActivity>()
        main.findViewById<TabLayout>(R.id.tabLayoutMain).getTabAt(2)!!.select()
        settle()
        val shown = texts(main.window.decorView)
        assertTrue(shown.contains("Bạn chưa có thông báo từ hệ thống"))

        // a page that fails to load is asked again next time
        System.setProperty("shop.api.url", "http://127.0.0.1:1/")
        // The list is searched among the child fragments of every top fragment. The test relies on
        // the base address being read when the request is made, so the port-1 address makes this
        // refresh fail, and page staying 1 shows the failed page was not counted.
        val list = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<unnamed.NotifyListFragment>().first()
        list.refreshChildren()
        settle()
        assertEquals(1, list.page)
    }
}
