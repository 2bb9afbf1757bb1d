/*
 * Shows one order on screen: a four-step status tracker, the cancel button, the note, the receiver
 * and address, the line-item list, and the price totals. setupViews must run before
 * bindOrderDetail, because it creates the lateinit adapter that bindOrderDetail fills. Button
 * clicks and item clicks are passed to the presenter as command objects. The only exception is the
 * "view more" button, which expands the list inside this view. Child views are looked up from the
 * layout each time they are read, so this view keeps no state of its own except the adapter.
 */
package com.dorvevia.sapomarket.presenter.order_detail

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.datasource.remote.model.cart.response.OrderDetail
import com.dorvevia.sapomarket.datasource.remote.model.cart.response.PromotionRedemption
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.order.OrderConfig
import com.norsano.base.mvp.mvpcomponent.view.BaseCoordinatorView
import unnamed.CartItemAdapter
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.BackCommand
import unnamed.PriceFormatter
import unnamed.ViewVariantDetailCmd
import unnamed.attach
import unnamed.gone
import unnamed.visible

/**
 * Acts as the CartItemAdapter's listener, so it receives the row callbacks (onVariantClick,
 * onItemChanged) for the order's line items.
 */
class OrderDetailView(context: Context, attrs: AttributeSet?) :
    BaseCoordinatorView(context, attrs), CartItemAdapter.CartItemListener {
    /**
     * Assigned only in setupViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var cartLineAdapter: CartItemAdapter

    override fun onVariantClick(cartItem: CartItemUIModel) {
        // Passes only the variant id onward; the other fields of the row model are not used here.
        presenter.dispatch(ViewVariantDetailCmd(cartItem.variantId))
    }

    /**
     * Sets up the three buttons. Back and cancel hand their clicks to the presenter as commands,
     * while "view more" expands the cart list locally. This view is passed to the adapter so that
     * row events come back to onVariantClick and onItemChanged.
     */
    override fun setupViews() {
        attach(this)
        btnBack.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                presenter.dispatch(BackCommand())
            }
        })
        btnViewMore.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                expandCart()
            }
        })
        btnCancelOrder.setOnButtonClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                presenter.dispatch(CancelOrderAction())
            }
        })
        this.cartLineAdapter = CartItemAdapter(this, 3)
        rcvCart.adapter = cartLineAdapter
    }

    /**
     * Hides the expand overlay and lets the list grow to its full content height. Reassigning
     * layoutParams makes the view request a new layout; changing the height field alone would not.
     */
    private fun expandCart() {
        viewExpand.gone()
        rcvCart.layoutParams.let {
            it.height = RecyclerView.LayoutParams.WRAP_CONTENT
            rcvCart.layoutParams = it
        }
    }

    private fun applyActiveStyle(view: TextView) {
        view.typeface = ResourcesCompat.getCachedFont(context, R.font.font_medium)
        view.setTextColor(ContextCompat.getColor(context, R.color.blue))
    }

    /**
     * Chooses the tracker styling from the raw status string, then fills the note, address, items
     * and totals for every status. Only the views named in the matched branch are changed; any
     * other view keeps the state it got from the layout or from an earlier call.
     */
    fun bindOrderDetail(orderDetail: OrderDetail) {
        when (orderDetail.status) {
            "ORDERED" -> {
                ivStep1.isSelected = true
                applyActiveStyle(tvStep1)
                btnCancelOrder.textView.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_button_red_stroke)
                btnCancelOrder.setTextColor(ContextCompat.getColor(context, R.color.red))
                btnCancelOrder.isEnabled = true
            }

            "PACKED" -> {
                ivStep1.isSelected = true
                ivStep2.isSelected = true
                applyActiveStyle(tvStep1)
                applyActiveStyle(tvStep2)
                lineStep1.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
                btnCancelOrder.textView.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_button_disable)
                btnCancelOrder.setTextColor(ContextCompat.getColor(context, R.color.text_black_4))
                btnCancelOrder.isEnabled = false
                tvNoteCancel.visible()
            }

            "PICKED" -> {
                ivStep1.isSelected = true
                ivStep2.isSelected = true
                ivStep3.isSelected = true
                applyActiveStyle(tvStep1)
                applyActiveStyle(tvStep2)
                applyActiveStyle(tvStep3)
                lineStep1.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
                lineStep2.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
                btnCancelOrder.textView.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_button_gray)
                btnCancelOrder.setTextColor(ContextCompat.getColor(context, R.color.text_black_4))
                btnCancelOrder.isEnabled = false
                tvNoteCancel.visible()
            }
            "CANCELLED" -> {
                ivStep1.isSelected = true
                applyActiveStyle(tvStep1)
                ivStep2.setImageResource(R.drawable.ic_delete_red)
                ivStep3.gone()
                ivStep4.gone()
                lineStep2.gone()
                lineStep3.gone()
                tvStep4.gone()
                tvStep3.gone()
                btnCancelOrder.gone()
                tvNoteCancel.gone()
                viewReBuy.gone()
                lineStep1.setBackgroundColor(ContextCompat.getColor(context, R.color.system_stroke))
                tvStep2.typeface = ResourcesCompat.getCachedFont(context, R.font.font_medium)
                tvStep2.setTextColor(ContextCompat.getColor(context, R.color.red))
                tvStep2.setText(R.string.order_status_cancelled)
                tvNote.gone()
                labelNote.gone()
                tvNoteEmpty.gone()
                labelCancelReason.visible()
                tvCancelReason.visible()
                val sb = SpannableStringBuilder("")
                val startIndex = sb.length

                // Looks up the pair whose first value equals cancelReason and uses its second
                // value. When no pair matches, the safe call gives null and toString() turns it
                // into the text "null".
                val reasonString = OrderConfig.CancelReason.getAllReasons()
                    .firstOrNull { it.first == orderDetail.cancelReason }?.second.toString()
                sb.append(reasonString)

                // The span runs from 0 to the end of the reason text, so it styles the whole
                // reason bold and black with no underline. Its onClick is empty, so the span only
                // changes how the text looks.
                sb.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.typeface = ResourcesCompat.getCachedFont(context, R.font.font_bold)
                        ds.color = ContextCompat.getColor(context, R.color.text_black)
                    }

                    override fun onClick(widget: View) {

                    }

                }, startIndex, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Appended after setSpan, so the newline falls outside the styled range.
                sb.append("\n")
                tvCancelReason.text = sb
            }

            "COMPLETED" -> {
                ivStep1.isSelected = true
                ivStep2.isSelected = true
                ivStep3.isSelected = true
                ivStep4.isSelected = true
                applyActiveStyle(tvStep1)
                applyActiveStyle(tvStep2)
                applyActiveStyle(tvStep3)
                applyActiveStyle(tvStep4)
                lineStep1.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
                lineStep2.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
                lineStep3.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
                btnCancelOrder.textView.background =
                    ContextCompat.getDrawable(context, R.drawable.bg_button_gray)
                btnCancelOrder.setTextColor(ContextCompat.getColor(context, R.color.text_black_4))
                btnCancelOrder.isEnabled = false
                tvNoteCancel.visible()
            }

            else -> {}
        }
        tvOrderCode.text = orderDetail.code
        // Trimming first means a null, empty or whitespace-only note shows the empty placeholder.
        // This block runs after the status branch, so it makes tvNote or tvNoteEmpty visible again
        // even for CANCELLED, while labelNote stays hidden.
        if (orderDetail.note?.trim()
                .isNullOrBlank()
        ) {
            tvNoteEmpty.visible()
            tvNote.gone()
        } else {
            tvNoteEmpty.gone()
            tvNote.visible()
            tvNote.text = orderDetail.note?.trim()
        }

        // Runs only when a delivery address exists. The address line is written only when
        // references are present as well. Each ward, district or province whose id has no match
        // adds an empty part, giving for example "line1, , districtName, provinceName".
        orderDetail.deliveryAddress?.let { address ->
            tvReceiver.text = "${address.label} - ${address.phoneNumber}"
            orderDetail.references?.let { referenceAddress ->
                tvOrderAddress.text = "${address.line1}, " + "${referenceAddress.wards.firstOrNull { it.id == address.wardId }?.name ?: ""}, " + "${
                    referenceAddress.districts.firstOrNull { it.id == address.districtId }?.name ?: ""
                }, " + "${referenceAddress.provinces.firstOrNull { it.id == address.provinceId }?.name ?: ""}"
            }
        }

        // cartItems is null when references or their variants are missing, and then the list,
        // count and subtotal are left untouched.
        val references = orderDetail.references?.variants
        val cartItems = references?.let { refs ->
            val cartItems = ArrayList<CartItemUIModel>()
            orderDetail.lineItems.forEach { lineItem ->
                CartItemUIModel(lineItem.id, lineItem.variantId, orderDetail.id).apply {
                    quantity = lineItem.quantity
                    price = lineItem.price

                    // A line item is added only when its variant is found in the references, so
                    // unmatched items are left out of the list, the count and the subtotal.
                    // references is non-null at this point because refs was read from it. The
                    // image is the first one whose variantId matches.
                    refs.find { it.id == lineItem.variantId }?.let { productRef ->
                        name = productRef.name
                        sku = productRef.sku
                        weight = productRef.weight
                        weightUnit = productRef.weightUnit
                        unit = productRef.unit
                        barcode = productRef.barcode
                        cartItems.add(this)

                        orderDetail.references!!.images.firstOrNull { it.variantId == productRef.id }?.let {
                            image = it.src
                        }
                    }
                }
            }
            cartItems
        }

        cartItems?.let { cartLine ->
            cartLineAdapter.setItems(cartLine)
            tvCartCount.text = context.getString(R.string.format_cart_number).format(cartLine.size)
            // Lists of up to four items are shown in full. Longer ones are cut to a fixed
            // collapsed height, with the overlay that holds btnViewMore shown.
            if (cartLine.size <= 4) {
                expandCart()
            } else {
                viewExpand.visible()
                rcvCart.layoutParams.let {
                    it.height = context.resources.getDimensionPixelSize(R.dimen.height_checkout_cart_collapse)
                    rcvCart.layoutParams = it
                }
            }
            // The subtotal is the sum of quantity times price over the matched items; for example,
            // 2 × 15000 + 1 × 5000 gives 35000.
            var sum = 0.0
            cartLine.forEach {
                sum += it.quantity * it.price
            }
            tvCartSum.text = PriceFormatter.format(sum)
        }
        // The discount line is always written with a leading minus, even when the discount is
        // zero. When the discount is non-zero, the first redemption's program code is read, which
        // throws IndexOutOfBoundsException if promotionRedemptions is empty.
        tvPromotion.text = "-" + PriceFormatter.format(orderDetail.discountAmount.toDouble())
        if (orderDetail.discountAmount != 0.0) {
            text5.visible()
            tvGiftPoint.text = orderDetail.promotionRedemptions[0].programCode
        }

        // The total comes from the order's totalAmount, not from the subtotal computed above.
        tvLastSum.text = PriceFormatter.format(orderDetail.totalAmount.toDouble())
    }

    /**
     * Row changes need no handling on this screen.
     */
    override fun onItemChanged(position: Int, data: CartItemUIModel) {
    }

    /**
     * Sent by the cancel button; it carries no fields.
     */
    class CancelOrderAction : Command

    // Child views of the inflated layout
    private val btnBack: ImageView get() = findViewById(R.id.btnBack)
    /**
     * Each getter calls findViewById every time it is read. So a view read several times, such as
     * btnCancelOrder in bindOrderDetail, is looked up in the view tree on every read.
     */
    private val btnViewMore: AppCompatTextView get() = findViewById(R.id.btnViewMore)
    private val btnCancelOrder: LoadingButton get() = findViewById(R.id.btnCancelOrder)
    private val rcvCart: RecyclerView get() = findViewById(R.id.rcvCart)
    private val viewExpand: FrameLayout get() = findViewById(R.id.viewExpand)
    private val viewReBuy: FrameLayout get() = findViewById(R.id.viewReBuy)
    private val ivStep1: ImageView get() = findViewById(R.id.ivStep1)
    private val ivStep2: ImageView get() = findViewById(R.id.ivStep2)
    private val ivStep3: ImageView get() = findViewById(R.id.ivStep3)
    private val ivStep4: ImageView get() = findViewById(R.id.ivStep4)
    private val tvStep1: AppCompatTextView get() = findViewById(R.id.tvStep1)
    private val tvStep2: AppCompatTextView get() = findViewById(R.id.tvStep2)
    private val tvStep3: AppCompatTextView get() = findViewById(R.id.tvStep3)
    private val tvStep4: AppCompatTextView get() = findViewById(R.id.tvStep4)
    private val lineStep1: View get() = findViewById(R.id.lineStep1)
    private val lineStep2: View get() = findViewById(R.id.lineStep2)
    private val lineStep3: View get() = findViewById(R.id.lineStep3)
    private val tvNoteCancel: AppCompatTextView get() = findViewById(R.id.tvNoteCancel)
    private val tvNote: AppCompatTextView get() = findViewById(R.id.tvNote)
    private val labelNote: AppCompatTextView get() = findViewById(R.id.labelNote)
    private val tvNoteEmpty: AppCompatTextView get() = findViewById(R.id.tvNoteEmpty)
    private val labelCancelReason: AppCompatTextView get() = findViewById(R.id.labelCancelReason)
    private val tvCancelReason: AppCompatTextView get() = findViewById(R.id.tvCancelReason)
    private val tvOrderCode: AppCompatTextView get() = findViewById(R.id.tvOrderCode)
    private val tvReceiver: AppCompatTextView get() = findViewById(R.id.tvReceiver)
    private val tvOrderAddress: AppCompatTextView get() = findViewById(R.id.tvOrderAddress)
    private val tvCartCount: AppCompatTextView get() = findViewById(R.id.tvCartCount)
    private val tvCartSum: AppCompatTextView get() = findViewById(R.id.tvCartSum)
    private val tvPromotion: AppCompatTextView get() = findViewById(R.id.tvPromotion)
    /**
     * Made visible only when the order has a non-zero discount.
     */
    private val text5: AppCompatTextView get() = findViewById(R.id.text5)
    private val tvGiftPoint: AppCompatTextView get() = findViewById(R.id.tvGiftPoint)
    private val tvLastSum: AppCompatTextView get() = findViewById(R.id.tvLastSum)
}
