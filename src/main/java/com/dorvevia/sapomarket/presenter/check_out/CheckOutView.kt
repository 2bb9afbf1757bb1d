/*
 * Checkout screen view: each debounced tap is turned into a Command and passed to
 * presenter.execute, and the presenter draws state back through showAddress, showCartItems and
 * hideSubmitLoading. initViews must run before showCartItems, because it creates
 * checkOutCartAdapter and attaches it to rcvCart. The cart list switches between two heights. One
 * is a fixed collapsed height with viewExpand shown. The other is WRAP_CONTENT, reached through
 * expandCart either from btnViewMore or from showCartItems.
 */
package com.dorvevia.sapomarket.presenter.check_out

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.norsano.base.mvp.mvpcomponent.view.BaseFrameView
import unnamed.BackCommand
import unnamed.CartItemAdapter
import unnamed.CheckOutLinkSpan
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.TermsClickSpan
import unnamed.ViewUtils
import unnamed.setOnDebouncedClick

class CheckOutView(context: Context, attrs: AttributeSet) : BaseFrameView(context, attrs),
    CartItemAdapter.CartItemListener {
    /**
     * Assigned only in initViews, so any earlier access, such as setItems in showCartItems, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkOutCartAdapter: CartItemAdapter

    override fun initViews() {
        ViewUtils.bind(this, this)
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) = presenter.execute(BackCommand())
        })
        findViewById<Button>(R.id.btnViewProduct).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onDebouncedClick(v: View) = presenter.execute(ViewProductCmd())
        })
        findViewById<AppCompatTextView>(R.id.btnSwitchAddress).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onDebouncedClick(v: View) = presenter.execute(SwitchAddressCmd())
        })
        findViewById<AppCompatTextView>(R.id.btnCreateAddress).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onDebouncedClick(v: View) = presenter.execute(CreateAddressCmd())
        })
        findViewById<AppCompatTextView>(R.id.btnViewMore).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) = expandCart()
        })
        findViewById<LoadingButton>(R.id.btnSubmit).setOnButtonClickListener(object :
            DebouncedClickListener() {
            // The note is read at tap time and trimmed, so a note of only spaces is sent as an
            // empty string.
            override fun onDebouncedClick(v: View) = presenter.execute(SubmitCartCmd(findViewById<AppCompatEditText>(R.id.edtNote).text.toString().trim()))
        })
        findViewById<AppCompatTextView>(R.id.tvSelectPromotion).apply {
            setOnDebouncedClick(this@CheckOutView::onSelectPromotionClick)
        }

        // License text with clickable privacy policy and terms of shopping parts
        val privacyPolicy = context.getString(R.string.privacy_policy)
        val translateOfService = context.getString(R.string.term_of_shopping)
        val licenseString = SpannableStringBuilder("")
        val translateSpan = CheckOutLinkSpan(this)
        val privacySpan = TermsClickSpan(this)
        licenseString.run {
            append(context.getString(R.string.checkout_license_start))
            // The start offset is taken before each append, so the span covers exactly the
            // appended label. For example, a 20-character opening and a 14-character policy label
            // give a span from 20 to 34.
            var index = licenseString.length
            append(privacyPolicy)
            // EXCLUSIVE_EXCLUSIVE keeps text appended right after the label, such as the joining
            // words, outside the clickable range.
            licenseString.setSpan(privacySpan, index, licenseString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(context.getString(R.string.register_license_and))
            index = licenseString.length
            append(translateOfService)
            licenseString.setSpan(translateSpan, index, licenseString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(context.getString(R.string.checkout_license_end))
        }
        findViewById<AppCompatTextView>(R.id.tvCheckOutLicense).apply {
            text = licenseString
            // Without LinkMovementMethod the clickable spans in this text would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        checkOutCartAdapter = CartItemAdapter(this, 2)
        // The adapter's position argument is dropped here; the presenter gets the item itself and
        // the fromEditText flag.
        checkOutCartAdapter.setDeleteListener(object : CartItemAdapter.CartDeleteListener {
            override fun onCartItemDelete(position: Int, data: CartItemUIModel, fromEditText: Boolean) {
                presenter.execute(DeleteCartLineCmd(data, fromEditText))
            }
        })
        findViewById<RecyclerView>(R.id.rcvCart).adapter = checkOutCartAdapter
    }

    /**
     * Hides the expand overlay and lets the list grow to fit every row.
     */
    fun expandCart() {
        ViewUtils.gone(findViewById(R.id.viewExpand))
        findViewById<RecyclerView>(R.id.rcvCart).apply {
            val layoutParams = layoutParams
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            // The params object is reassigned through setLayoutParams, which requests a new
            // layout; changing the height on the existing object alone would not trigger one.
            this.layoutParams = layoutParams
        }
    }

    fun hideSubmitLoading() {
        findViewById<LoadingButton>(R.id.btnSubmit).stopLoading()
    }

    /**
     * A null address shows the empty label and the create button. A non-null address shows the
     * address details and the switch button.
     */
    fun showAddress(addressUIModel: AddressUIM?) {
        if (addressUIModel == null) {
            ViewUtils.gone(findViewById(R.id.viewAddressInfo))
            ViewUtils.visible(findViewById(R.id.tvEmptyAddress))
            ViewUtils.visible(findViewById(R.id.btnCreateAddress))
            ViewUtils.gone(findViewById(R.id.btnSwitchAddress))
        } else {
            ViewUtils.gone(findViewById(R.id.tvEmptyAddress))
            ViewUtils.visible(findViewById(R.id.btnSwitchAddress))
            ViewUtils.visible(findViewById(R.id.viewAddressInfo))
            ViewUtils.gone(findViewById(R.id.btnCreateAddress))
            findViewById<AppCompatTextView>(R.id.tvAddress).text = addressUIModel.fullAddressText
            findViewById<AppCompatTextView>(R.id.tvAddressPhone).text = addressUIModel.phone
            findViewById<AppCompatTextView>(R.id.tvAddressName).text = addressUIModel.name
        }
    }

    /**
     * The count label is updated on every call, including for an empty list. With 0 items,
     * layoutEmptyCart is shown and the list and viewExpand are hidden. With 3 items, the list is
     * shown and expandCart runs only if isExpanded is true. With 6 items and isExpanded true, the
     * list is fixed to height_checkout_cart_collapse and viewExpand is shown. When isExpanded is
     * false in the last two cases, the list keeps whatever height it already had.
     */
    fun showCartItems(data: MutableList<CartItemUIModel>, isExpanded: Boolean) {
        checkOutCartAdapter.setItems(data)
        findViewById<AppCompatTextView>(R.id.tvCartCount).text =
            context.getString(R.string.format_cart_number).format(data.size)
        if (data.size == 0) {
            ViewUtils.visible(findViewById(R.id.layoutEmptyCart))
            ViewUtils.gone(findViewById(R.id.rcvCart))
            ViewUtils.gone(findViewById(R.id.viewExpand))
        } else if (data.size <= EXPANDABLE_CART_ITEM_COUNT) {
            ViewUtils.gone(findViewById(R.id.layoutEmptyCart))
            ViewUtils.visible(findViewById(R.id.rcvCart))
            if (isExpanded) expandCart()
        } else {
            ViewUtils.gone(findViewById(R.id.layoutEmptyCart))
            ViewUtils.visible(findViewById(R.id.rcvCart))
            if (isExpanded) {
                ViewUtils.visible(findViewById(R.id.viewExpand))
                val layoutParams =
                    findViewById<RecyclerView>(R.id.rcvCart).layoutParams
                layoutParams.height = context.resources
                    .getDimensionPixelSize(R.dimen.height_checkout_cart_collapse)
                findViewById<RecyclerView>(R.id.rcvCart).layoutParams = layoutParams
            }
        }
    }

    override fun onCartItemClick(cartItem: CartItemUIModel) {
    }

    override fun onCartItemChanged(position: Int, data: CartItemUIModel) {
    }

    private fun onSelectPromotionClick(v: View) = presenter.execute(SelectPromotionCmd())

    data class SubmitCartCmd(val note: String) : Command


    class CreateAddressCmd : Command

    class SwitchAddressCmd : Command

    class SelectPromotionCmd : Command

    data class DeleteCartLineCmd(val cartItemUIModel: CartItemUIModel, val fromEditText: Boolean) : Command

    class ApplyVoucherCmd : Command

    class OpenTermsCmd : Command

    class ViewProductCmd : Command

    companion object {
        /**
         * Largest item count for which showCartItems never applies the collapsed height; at 5
         * items or more, the fixed-height branch is taken.
         */
        private const val EXPANDABLE_CART_ITEM_COUNT = 4
    }
}
