/*
 * Runs the buying flow against the shop server, mostly as the signed-in account: cart edits,
 * checkout, promotions, address editing, and the order list, detail and count. fillCart leaves one
 * line of two units of variant 104, worth 640.000đ, and waits out the delayed server sync so
 * checkout and order tests start from it. Screens that return results are launched from the
 * intents the shadow recorded, and their results are handed back with receiveResult, because
 * Robolectric starts no activity by itself. Outcomes are checked on screen and also on the server
 * through serverGet, which sends the stored token straight to the server.
 */
package com.dorvevia.sapomarket

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.dorvevia.sapomarket.presenter.account_orders.AccountOrdersActivity
import com.dorvevia.sapomarket.presenter.address_list.AddressListActivity
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity
import com.dorvevia.sapomarket.presenter.main.MainActivity
import com.dorvevia.sapomarket.presenter.modify_address.EditAddressActivity
import com.dorvevia.sapomarket.presenter.order_detail.OrderDetailActivity
import com.dorvevia.sapomarket.presenter.profile.ProfileActivity
import com.dorvevia.sapomarket.presenter.promotion_activity.PromotionActivity
import com.dorvevia.sapomarket.presenter.promotion_detail.PromotionDetailActivity
import com.dorvevia.sapomarket.presenter.select_item.SelectListActivity
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.MessageDialogFragment

/** Jobs 8 and 10–14: promotions, cart, checkout, addresses, orders and the open-order count. */
@RunWith(RobolectricTestRunner::class)
class CommerceJobsTest : AppTest() {

    /**
     * Lines of the locally stored cart; the !! fails the test when no cart has been written.
     */
    private fun cart() = SAApplication.getPreferenceStore().getCart()!!.cartItemUIModels

    /** Two of variant 104 (2 × 320.000đ) in the cart of the signed-in account. */
    private fun fillCart() {
        // The add tap and then the plus tap leave quantity 2, and settle(3000) outlasts the 2 s
        // wait before the cart is sent to the server.
        val detail = launch<VariantDetailActivity>(Intent().putExtra("variant_id", 104L))
        detail.click(R.id.btnSelectProduct)
        detail.click(R.id.btnPlus)
        settle(3000)
    }

    /**
     * Finds a dialog by fragment tag; the cast throws, failing the test, if the tag is missing or
     * holds another fragment type.
     */
    private fun Activity.dialog(tag: String) =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as MessageDialogFragment

    @Test
    fun cartChangesQuantitiesAsksBeforeDeletingAndMergesIntoTheServerCartAfterSignIn() {
        // Guest session: the first add on home goes to the local cart before any sign-in.
        val main = launch<MainActivity>()
        main.clickFirst(R.id.btnSelect)
        main.findViewById<TabLayout>(R.id.tabLayoutMain).getTabAt(1)!!.select()
        settle()
        main.clickFirst(R.id.btnPlus)
        // After the plus tap the line holds 2 units, and 820.000đ is that line's total, so one
        // unit costs 410.000đ.
        assertEquals("820.000đ", main.findViewById<TextView>(R.id.tvCartValue).text.toString())

        val quantity = findShown(main.window.decorView, R.id.edtQuantity) as EditText
        // Typing 0 and then losing focus commits the quantity; zero opens a confirmation instead
        // of deleting straight away.
        quantity.setText("0")
        quantity.onFocusChangeListener.onFocusChange(quantity, false)
        settle()
        main.dialog("confirm_delete_cart_line").requireView().findViewById<View>(R.id.dialog_cancel).performClick()
        settle()
        // Cancelling the confirmation keeps the line, and the test expects its quantity to be 1,
        // not the 2 it held before.
        assertEquals(1, cart().single().quantity)

        // Signing in with a local guest cart merges it into the account's server cart; after the
        // sync wait the server holds variant 106 as its only line.
        signIn()
        settle(3000)
        val serverLines = serverGet("carts/current").getAsJsonArray("line_items")
        assertEquals(106L, serverLines.single().asJsonObject.get("variant_id").asLong)

        // Deleting the only line empties the cart, and the empty layout shows.
        main.clickFirst(R.id.btnDelete)
        assertTrue(main.findViewById<View>(R.id.layoutEmpty).isShown)
    }

    @Test
    fun checkoutPlacesTheOrderToTheLatestAddressAndOpensIt() {
        signIn()
        fillCart()
        // Checkout preselects an address of the account and sums the cart: 2 × 320.000đ =
        // 640.000đ.
        val checkout = launch<CheckOutActivity>()
        assertEquals("Minh Anh", checkout.findViewById<TextView>(R.id.tvAddressName).text.toString())
        assertEquals("640.000đ", checkout.findViewById<TextView>(R.id.tvCartSum).text.toString())

        // submit taps the LoadingButton's label; the order should then be on the server with
        // status ORDERED.
        checkout.submit(R.id.btnSubmit)
        settle()
        val orders = serverGet("orders").getAsJsonArray("orders")
        assertEquals("ORDERED", orders.single().asJsonObject.get("status").asString)
        // Confirming the success dialog starts an intent with action order and the server's order
        // id, the same form MainActivity forwards to the order detail screen.
        checkout.dialog("checkout_success").requireView().findViewById<View>(R.id.dialog_ok).performClick()
        val opened = shadowOf(checkout).nextStartedActivity
        assertEquals("order", opened.action)
        assertEquals(orders.single().asJsonObject.get("id").asLong, opened.getLongExtra("order_id", 0))

        // with the server out of reach the address does not load, and the create button shows
        System.setProperty("shop.api.url", "http://127.0.0.1:1/")
        // The address fetch fails here, so checkout shows the create-address button instead of an
        // address.
        assertTrue(launch<CheckOutActivity>().findViewById<View>(R.id.btnCreateAddress).isShown)
    }

    @Test
    fun promotionChosenInTheListComesBackToCheckoutWithItsDiscount() {
        signIn()
        fillCart()
        val checkout = launch<CheckOutActivity>()
        // The promotion list is started for a result; the recorded intent is launched by hand
        // because Robolectric does not start it.
        checkout.click(R.id.tvSelectPromotion)
        val request = shadowOf(checkout).nextStartedActivityForResult
        val promotions = launch<PromotionActivity>(request.intent)
        val rows = promotions.findViewById<RecyclerView>(R.id.rcvPromotion)
        assertEquals(listOf("GIAM50K", "GIAM10"), texts(rows).filter { it.startsWith("GIAM") })
        // GIAM10 needs an order of 1.000.000đ
        val unavailable = (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tvPromotionName).text == "GIAM10" }
        // The 640.000đ cart is below GIAM10's minimum, so its row shows the not-available label.
        assertTrue(unavailable.findViewById<View>(R.id.tvNotAvailable).isShown)

        // The first shown apply button is on the GIAM50K row, which comes first in the list.
        findShown(rows, R.id.btnApply)!!.performClick()
        settle()
        assertTrue(promotions.isFinishing)
        // The result is delivered as cancelled with no data, yet the test expects the discount to
        // show, so checkout does not take the promotion from this result intent.
        shadowOf(checkout).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        settle()
        // 640.000đ less the 50.000đ discount gives 590.000đ.
        assertEquals("-50.000đ", checkout.findViewById<TextView>(R.id.tvPromotionMoney).text.toString())
        assertEquals("590.000đ", checkout.findViewById<TextView>(R.id.tvLastSum).text.toString())

        // Opened with a code only, the detail screen loads code, title and description from the
        // server; an unknown code shows the promotion_not_exist dialog instead.
        val detail = launch<PromotionDetailActivity>(Intent().putExtra("code", "GIAM10"))
        assertEquals(listOf("GIAM10", "Giảm 10% đơn hàng", "Giảm 10% cho đơn từ 1.000.000đ, tối đa 100.000đ"),
            listOf(R.id.tvPromotionCode, R.id.tvPromotionContent, R.id.tvPromotionDesc).map { detail.findViewById<TextView>(it).text.toString() })
        val missing = launch<PromotionDetailActivity>(Intent().putExtra("code", "KHONGCO"))
        assertNotNull(missing.dialog("promotion_not_exist"))
    }

    @Test
    fun addressIsCreatedWithThePlacePickerThenEditedAndDeleted() {
        signIn()
        val edit = launch<EditAddressActivity>()
        edit.text(R.id.edtReceiverName, "Kho Cầu Giấy")
        edit.text(R.id.edtReceiverPhone, "0987654321")
        edit.text(R.id.edtAddressDetail, "5 Trần Thái Tông")
        // Each place field must start the picker with its own request code, which is checked, and
        // each pick is passed back before the next field is opened, in province, district, ward
        // order.
        for ((field, request, name) in listOf(Triple(R.id.tvProvince, 21, "Hà Nội"), Triple(R.id.tvDistrict, 22, "Quận Cầu Giấy"),
            Triple(R.id.tvWard, 23, "Phường Dịch Vọng"))) {
            edit.click(field)
            val started = shadowOf(edit).nextStartedActivityForResult
            assertEquals(request, started.requestCode)
            val picker = launch<SelectListActivity>(started.intent)
            // Only the provinces the shop delivers to are offered
            if (request == 21) assertFalse(texts(picker.findViewById(R.id.rcvItems)).contains("Hà Giang"))
            // Picker rows are TextViews, so the one with the wanted name is found among the
            // laid-out children and tapped.
            val row = picker.findViewById<RecyclerView>(R.id.rcvItems).let { list ->
                (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == name }
            }
            row.performClick()
            // The picker's result code and intent, recorded by its shadow, are handed to the edit
            // screen as if the picker had returned.
            shadowOf(edit).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            settle()
        }
        // After saving, the screen's result carries the new address, and the account holds two:
        // the seeded one and this one.
        edit.submit(R.id.btnSubmit)
        val created = shadowOf(edit).resultIntent.getParcelableExtra<AddressUIM>("result_address")!!
        assertEquals("Phường Dịch Vọng", created.ward)
        assertEquals(2, serverGet("account").getAsJsonArray("delivery_addresses").size())

        val list = launch<AddressListActivity>(AddressListActivity.intent(edit, 1, null))
        assertEquals(2, list.findViewById<RecyclerView>(R.id.rcvAddress).adapter!!.itemCount)
        // Lowercase kho still matches the Kho Cầu Giấy entry, so one of the two rows is left.
        list.text(R.id.edtSearch, "kho")
        settle()
        assertEquals(1, list.findViewById<RecyclerView>(R.id.rcvAddress).adapter!!.itemCount)

        // Opened with init_address, the edit screen offers delete; confirming sets result code 3,
        // and the server is back to one address.
        val delete = launch<EditAddressActivity>(Intent().putExtra("init_address", created))
        delete.click(R.id.btnDelete)
        delete.dialog("delete_address").requireView().findViewById<View>(R.id.dialog_ok).performClick()
        settle()
        assertEquals(3, shadowOf(delete).resultCode)
        assertEquals(1, serverGet("account").getAsJsonArray("delivery_addresses").size())

        // a list left empty shows an address created from it
        val seeded = AddressUIM(serverGet("account").getAsJsonArray("delivery_addresses")[0].asJsonObject.get("id").asLong)
        // An AddressUIM holding only the seeded address's id is enough for the delete, leaving the
        // account with no address.
        val last = launch<EditAddressActivity>(Intent().putExtra("init_address", seeded))
        last.click(R.id.btnDelete)
        last.dialog("delete_address").requireView().findViewById<View>(R.id.dialog_ok).performClick()
        settle()
        val empty = launch<AddressListActivity>(AddressListActivity.intent(edit, 1, null))
        // With no address the list shows its second create button; the address returned from the
        // create screen is expected to make the list visible again.
        empty.click(R.id.btnCreateAddress2)
        shadowOf(empty).receiveResult(shadowOf(empty).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("result_address", created))
        assertTrue(empty.findViewById<View>(R.id.rcvAddress).isShown)
    }

    @Test
    fun ordersShowByStatusWithCountsAndOneIsCancelledWithAReason() {
        signIn()
        fillCart()
        // One order is placed first so that the lists, counts and detail have something to show.
        launch<CheckOutActivity>().submit(R.id.btnSubmit)
        settle()
        val orderId = serverGet("orders").getAsJsonArray("orders").single().asJsonObject.get("id").asLong

        val orders = launch<AccountOrdersActivity>()
        val tabs = orders.findViewById<TabLayout>(R.id.tabLayoutOrder)
        // The first order tab's label is expected to include the count 1.
        assertTrue(texts(tabs.getTabAt(0)!!.customView!!).contains("1"))
        assertEquals(1, (findShown(orders.findViewById(R.id.viewPagerOrder), R.id.rcvOrder) as RecyclerView).adapter!!.itemCount)

        val detail = launch<OrderDetailActivity>(Intent().putExtra("order_id", orderId))
        // The order code is matched with contains, so label text around it doesn't matter.
        assertTrue(detail.findViewById<TextView>(R.id.tvOrderCode).text.contains("SON00001"))
        // The cancel button opens a dialog tagged cancel_order; tapping the reason opens a popup,
        // and its first option is picked before confirming.
        detail.submit(R.id.btnCancelOrder)
        val dialog = detail.supportFragmentManager.findFragmentByTag("cancel_order") as unnamed.CancelReasonDialog
        dialog.requireView().findViewById<View>(R.id.tvReason).performClick()
        settle()
        dialog.reasonPopup!!.contentView.findViewById<RecyclerView>(R.id.rcvOption).getChildAt(0).performClick()
        dialog.requireView().findViewById<View>(R.id.dialog_ok).performClick()
        settle()
        // The server records the cancellation, and the detail screen finishes with result code 3.
        assertEquals("CANCELLED", serverGet("orders/$orderId").get("status").asString)
        assertEquals(3, shadowOf(detail).resultCode)

        // a page that fails to load is asked again next time
        System.setProperty("shop.api.url", "http://127.0.0.1:1/")
        // With the server unreachable the refresh fails and page stays 1, so the next refresh asks
        // for the same page again.
        val list = orders.supportFragmentManager.fragments.filterIsInstance<unnamed.OrderListFragment>().first()
        list.refreshChildren()
        settle()
        assertEquals(1, list.page)
    }

    @Test
    fun openOrderCountShowsOnTheProfile() {
        signIn()
        fillCart()
        launch<CheckOutActivity>().submit(R.id.btnSubmit)
        settle()
        val profile = launch<ProfileActivity>()
        // One placed and uncancelled order gives an open-order count of 1 on the profile.
        assertEquals("1", profile.findViewById<TextView>(R.id.tvOrderCount).text.toString())
    }
}
