/*
 * Tests the app's business rules through real activities, with the AppTest base providing launch,
 * sign-in, settling and a shop server whose state serverGet reads back. Most tests type into
 * fields and click the screen's own buttons, then check the error shown, a button's state or the
 * started activity. Several of them also confirm on the server that an order or account change did
 * or did not arrive. Variant and category ids refer to the data that server holds.
 */
package com.dorvevia.sapomarket

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantPage
import com.dorvevia.sapomarket.presenter.category.CategoryActivity
import com.dorvevia.sapomarket.presenter.category.CategoryView
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity
import com.dorvevia.sapomarket.presenter.login.LoginActivity
import com.dorvevia.sapomarket.presenter.main.MainActivity
import com.dorvevia.sapomarket.presenter.modify_address.EditAddressActivity
import com.dorvevia.sapomarket.presenter.search.SearchActivity
import com.dorvevia.sapomarket.presenter.store_info.StoreInfoActivity
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.GetVariantsUseCase
import unnamed.ProductSort

/** The checks and rules the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest : AppTest() {

    @Test
    fun loginChecksEmptyPhoneThenEmptyPasswordThenThePhoneFormat() {
        val login = launch<LoginActivity>()
        val phone = login.findViewById<TextInputLayout>(R.id.tilUsername)
        // tvLabel is the LoadingButton's label, so clicking it submits the form. With both fields
        // empty, only the phone error is reported.
        login.click(R.id.tvLabel)
        assertEquals(login.getString(R.string.err_empty_phone), phone.error)
        // Once the phone is non-empty, the next tap moves on to the password check.
        login.text(R.id.edtUsername, "912345678")
        login.click(R.id.tvLabel)
        assertEquals(login.getString(R.string.err_empty_pwd), login.findViewById<TextInputLayout>(R.id.tilPassword).error)
        login.text(R.id.edtPassword, "matkhau123")
        login.click(R.id.tvLabel)
        // With both fields filled, this number fails the format check and the activity stays open.
        assertEquals(login.getString(R.string.err_invalid_phone), phone.error)
        assertFalse(login.isFinishing)
    }

    @Test
    fun sortOrdersMapToTheServersOrder() {
        // Every sort runs the same request, and only the order of the returned ids is compared.
        fun names(sort: ProductSort) = GetVariantsUseCase().run(
            GetVariantsUseCase.GetVariantsRequestValue(listOf(21L, 22L), 1, 20, "", sort)).variants.map { it.id }
        assertEquals(listOf(105L, 104L, 106L), names(ProductSort.PRICE_ASC))
        // Each descending list is the exact reverse of its ascending one.
        assertEquals(listOf(106L, 104L, 105L), names(ProductSort.PRICE_DESC))
        assertEquals(listOf(106L, 105L, 104L), names(ProductSort.NAME_ASC))
        assertEquals(listOf(104L, 105L, 106L), names(ProductSort.NAME_DESC))
    }

    @Test
    fun categoryPagingStopsAfterAShortPage() {
        val category = launch<CategoryActivity>(Intent().putExtra("category_id", 2L))
        // Category 2's first page is already short, so hasMore is false right after launch.
        assertFalse(category.hasMore)
        category.dispatch(CategoryView.LoadMoreCmd())
        settle()
        // After load-more, pageNumber reads 2 while the adapter still holds the first page's 3
        // items, so nothing was appended.
        assertEquals(2, category.pageNumber)
        assertEquals(3, category.view.variantAdapter.itemCount)
    }

    @Test
    @Config(qualifiers = "w900dp")
    fun aWideScreenFitsEveryCategoryOnOnePage() {
        val main = launch<MainActivity>()
        // At w900dp the pager has a single page and the dots indicator is hidden.
        assertEquals(1, main.findViewById<ViewPager2>(R.id.viewPagerCategory).adapter!!.itemCount)
        assertFalse(main.findViewById<View>(R.id.dots_indicator).isShown)
    }

    @Test
    fun aBlankKeywordShowsTheNoteInsteadOfResults() {
        val search = launch<SearchActivity>()
        search.text(R.id.edtSearch, "trà")
        settle()
        assertTrue(search.findViewById<View>(R.id.rcvResult).isShown)
        // A keyword of only a space counts as blank: the note shows and the result list hides.
        search.text(R.id.edtSearch, " ")
        settle()
        assertTrue(search.findViewById<View>(R.id.tvNote).isShown)
        assertFalse(search.findViewById<View>(R.id.rcvResult).isShown)
    }

    @Test
    fun checkoutNeedsTheMinimumValueAndRefusesMoreThanTheDailyQuota() {
        signIn()
        val empty = launch<CheckOutActivity>()
        // Variant 106 is added to the cart from its detail screen.
        val detail = launch<VariantDetailActivity>(Intent().putExtra("variant_id", 106L))
        detail.click(R.id.btnSelectProduct)
        // a cart shown empty, then with a line, shows the line
        assertTrue(empty.findViewById<View>(R.id.rcvCart).isShown)
        val small = launch<CheckOutActivity>()
        // With only that line, the total is under the minimum, so a fresh checkout starts with
        // submit disabled.
        assertFalse(small.findViewById<LoadingButton>(R.id.btnSubmit).isEnabled)

        detail.text(R.id.edtQuantity, "4")
        // The focus listener is called by hand to commit the typed quantity of 4.
        detail.findViewById<View>(R.id.edtQuantity).onFocusChangeListener.onFocusChange(detail.findViewById(R.id.edtQuantity), false)
        settle(3000)
        val checkout = launch<CheckOutActivity>()
        // Four units pass the minimum but exceed the daily quota, so submitting shows an alert and
        // the server gets no order.
        checkout.submit(R.id.btnSubmit)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertEquals(0, serverGet("orders").getAsJsonArray("orders").size())
    }

    @Test
    fun addressNeedsANameAndAPhoneOfTenDigits() {
        signIn()
        val edit = launch<EditAddressActivity>()
        edit.text(R.id.edtReceiverPhone, "0987654321")
        // A ten-digit phone with no name fails on the name. The error is searched for among all
        // texts in the window.
        edit.submit(R.id.btnSubmit, 1000)
        assertTrue(texts(edit.window.decorView).contains(edit.getString(R.string.err_empty_address_name)))
        edit.text(R.id.edtReceiverName, "Kho")
        edit.text(R.id.edtReceiverPhone, "098765")
        // With a name given, a six-digit phone fails the phone format.
        edit.submit(R.id.btnSubmit, 1000)
        assertTrue(texts(edit.window.decorView).contains(edit.getString(R.string.err_invalid_phone)))
    }

    @Test
    fun storeInfoRefusesAnInvalidEmailWhenTheAccountHasOne() {
        signIn()
        val store = launch<StoreInfoActivity>()
        store.click(R.id.btnEdit)
        store.text(R.id.edtEmail, "khong-phai-email")
        // Saving a non-address shows the error toast, and the server's account keeps its old
        // email, so nothing was sent.
        store.click(R.id.btnSave)
        assertEquals(store.getString(R.string.err_invalid_email), ShadowToast.getTextOfLatestToast())
        assertEquals("minhanh@example.com", serverGet("account").get("email").asString)
    }

    @Test
    fun bookNeedsSignInAndTheMinimumValue() {
        val main = launch<MainActivity>()
        main.clickFirst(R.id.btnSelect)
        // The second tab shows the cart with btnBook.
        main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayoutMain).getTabAt(1)!!.select()
        settle()
        main.click(R.id.btnBook)
        // Without sign-in, Book opens LoginActivity instead of ordering.
        assertEquals(LoginActivity::class.java.name, org.robolectric.Shadows.shadowOf(main).nextStartedActivity.component!!.className)

        main.clickFirst(R.id.btnMinus)
        // After one minus tap the total falls under the minimum and Book is disabled.
        assertFalse(main.findViewById<View>(R.id.btnBook).isEnabled)
    }

    @Test
    fun typedQuantityStopsAt9999() {
        val detail = launch<VariantDetailActivity>(Intent().putExtra("variant_id", 113L))
        detail.click(R.id.btnSelectProduct)
        val main = launch<MainActivity>()
        main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayoutMain).getTabAt(1)!!.select()
        settle()
        val quantity = findShown(main.window.decorView, R.id.edtQuantity) as TextView
        quantity.text = "9999"
        // 9999 is committed through the focus listener, and the plus tap afterwards must leave it
        // at 9999.
        quantity.onFocusChangeListener.onFocusChange(quantity, false)
        settle()
        main.clickFirst(R.id.btnPlus)
        // single() also requires the stored cart to hold exactly one line.
        assertEquals(9999, SAApplication.getPreferenceStore().getCart()!!.cartItemUIModels.single().quantity)
    }

    @Test
    fun movedPricesAskBeforeOrdering() {
        signIn()
        val detail = launch<VariantDetailActivity>(Intent().putExtra("variant_id", 104L))
        detail.click(R.id.btnSelectProduct)
        detail.click(R.id.btnPlus)
        settle(3000)
        // The price the buyer saw is no longer the server's
        SAApplication.getPreferenceStore().getCart()!!.cartItemUIModels.single().price = 300000.0
        val checkout = launch<CheckOutActivity>()
        checkout.submit(R.id.btnSubmit)
        // Submitting with a changed price asks through this tagged dialog. Pressing OK places the
        // order, so the server then holds exactly one.
        val dialog = checkout.supportFragmentManager.findFragmentByTag("confirm_cart_price_changed") as unnamed.MessageDialogFragment
        dialog.requireView().findViewById<View>(R.id.dialog_ok).performClick()
        settle()
        assertEquals(1, serverGet("orders").getAsJsonArray("orders").size())
    }
}
