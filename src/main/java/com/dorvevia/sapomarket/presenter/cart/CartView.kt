/*
 * Cart view built on a linear layout that sends user actions as Commands to the inherited
 * commandListener. Its actions are opening products, booking, deleting, changing a quantity and
 * tapping an item, and it has no back control. The presenter calls hideLoading, showTotal and
 * showCartCount to update the display. Item events arrive from CartItemAdapter, which bindViews
 * attaches to the RecyclerView.
 */
package com.dorvevia.sapomarket.presenter.cart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.facebook.shimmer.ShimmerFrameLayout
import com.norsano.base.mvp.mvpcomponent.view.BaseLinearView

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import unnamed.CartItemAdapter
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.ViewUtils
import unnamed.ViewVariantDetailCmd

/**
 * Sends user actions as commands to commandListener. The show and hide methods render
 * state supplied by the presenter.
 */
class CartView(context: Context?, attrs: AttributeSet?) :
    BaseLinearView(context, attrs), CartItemAdapter.CartItemListener{
    /**
     * Item taps forward only the variantId, wrapped in a ViewVariantDetailCmd.
     */
    override fun onProductClick(cartItem: CartItemUIModel) {
        commandListener.onCommand(ViewVariantDetailCmd(cartItem.variantId))
    }

    /**
     * The adapter is created with the view. Its delete callback touches commandListener only at
     * delete time and passes the position, item and fromEditText flag on as given.
     */
    val adapter = CartItemAdapter(this, 1).apply {
        setDeleteListener(object : CartItemAdapter.CartDeleteListener{
            override fun onDelete(
                position: Int,
                item: CartItemUIModel,
                fromEditText: Boolean
            ) {
                commandListener.onCommand(DeleteItemCmd(position, item, fromEditText))
            }

        })
    }

    override fun bindViews() {
        ViewUtils.setupView(this, this)
        findViewById<RecyclerView>(R.id.rcvCart).adapter = adapter

        // Both the btnViewProduct text and the ivAddCart icon emit an identical payload-less
        // OpenProductCmd.
        findViewById<AppCompatTextView>(R.id.btnViewProduct).setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(view: View) {
                commandListener.onCommand(OpenProductCmd())
            }

        })

        findViewById<ImageView>(R.id.ivAddCart).setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(view: View) {
                commandListener.onCommand(OpenProductCmd())
            }

        })
        // btnBook is an AppCompatTextView here, and its enabled state is set in showTotal.
        findViewById<AppCompatTextView>(R.id.btnBook).setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(view: View) {
                commandListener.onCommand(BookCmd())
            }

        })

    }

    class OpenProductCmd: Command

    class BookCmd: Command

    /**
     * The same shimmerCart view is hidden first and then has its animation stopped.
     */
    fun hideLoading() {
        ViewUtils.hide(findViewById(R.id.shimmerCart))
        findViewById<ShimmerFrameLayout>(R.id.shimmerCart).stopShimmer()
    }

    /**
     * The adapter position and the item travel together in the command.
     */
    override fun onQuantityChanged(position: Int, data: CartItemUIModel) {
        commandListener.onCommand(ChangeQuantityCmd(position, data))
    }

    fun showTotal(total: Double) {
        val tvTotal = (findViewById<AppCompatTextView>(R.id.tvCartValue) as TextView)
        // With the vi-VN locale, 980000.0 is formatted as 980.000 and shown as 980.000đ.
        val formatter = NumberFormat.getInstance(Locale("vi", "VN")) as DecimalFormat
        tvTotal.text = ("${formatter.format(total)}" + "đ").trim()
        // Booking is only enabled from a minimum cart value
        findViewById<AppCompatTextView>(R.id.btnBook).run {
            // Booking is enabled only at 500000 or above, so 499999.0 leaves it disabled. Each
            // call resets the state.
            isEnabled = total >= 500000
        }
    }

    fun showCartCount(count: Int) {
        val tvCount = (findViewById<AppCompatTextView>(R.id.tvHeaderCart) as TextView)
        tvCount.text = String.format(context.getString(R.string.format_cart_header), count)
        // Zero shows the empty layout in place of the list, and any nonzero count shows the list
        // again.
        if (count == 0){
            ViewUtils.show(findViewById(R.id.layoutEmpty))
            ViewUtils.hide(findViewById(R.id.rcvCart))
        } else {
            ViewUtils.hide(findViewById(R.id.layoutEmpty))
            ViewUtils.show(findViewById(R.id.rcvCart))
        }
    }

    /**
     * A data class, so commands with equal fields are equal. The item getter is just another name
     * for data.
     */
    data class DeleteItemCmd(
        val pos: Int,
        val data: CartItemUIModel,
        val fromEditText: Boolean
    ): Command {
        val item get() = data
    }

    /**
     * Position plus item make up the equality, and item returns data.
     */
    data class ChangeQuantityCmd(
        val pos: Int,
        val data: CartItemUIModel
    ) : Command {
        val item get() = data
    }
}
