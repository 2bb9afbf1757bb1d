/*
 * Renders the cart and turns each user action into a Command passed to the inherited
 * commandListener: going back, opening products, booking, deleting, changing a quantity and
 * tapping an item. The presenter drives the display through hideLoading, showTotal and
 * showCartCount. The item callbacks reach this class because it is registered as the
 * CartItemAdapter listener, and bindViews is where that adapter is attached to the RecyclerView.
 */
package com.dorvevia.sapomarket.presenter.cart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.facebook.shimmer.ShimmerFrameLayout
import com.norsano.base.mvp.mvpcomponent.view.BaseCoordinatorView

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import unnamed.BackCommand
import unnamed.CartItemAdapter
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.ViewUtils
import unnamed.ViewVariantDetailCmd

/**
 * Cart screen view. User actions become commands sent to commandListener, and the show
 * and hide methods render what the presenter supplies.
 */
class CartActivityView(context: Context, attrs: AttributeSet?):
    BaseCoordinatorView(context, attrs), CartItemAdapter.CartItemListener
{
    // The adapter calls this when an item is tapped, and only the item's variantId is passed on.
    override fun onProductClick(cartItem: CartItemUIModel) {
        commandListener.onCommand(ViewVariantDetailCmd(cartItem.variantId))
    }

    // This is built once with the view, and the delete callback reads commandListener only when a
    // delete actually fires. It passes position, item and fromEditText through unchanged.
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
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                commandListener.onCommand(BackCommand())
            }
        })
        findViewById<RecyclerView>(R.id.rcvCart).adapter = adapter

        // btnViewProduct and ivAddCart each send a new OpenProductCmd with no payload, so the
        // presenter cannot tell which control was tapped.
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
        findViewById<Button>(R.id.btnBook).setOnClickListener(object : DebouncedClickListener(){
            override fun onDebouncedClick(view: View) {
                commandListener.onCommand(BookCmd())
            }

        })

    }

    // The command carries the adapter position as well as the item, so both reach the presenter.
    override fun onQuantityChanged(position: Int, data: CartItemUIModel) {
        commandListener.onCommand(ChangeQuantityCmd(position, data))
    }

    class OpenProductCmd: Command

    class BookCmd: Command

    // This hides the shimmer placeholder and then stops its animation, looking up the same view id
    // twice.
    fun hideLoading() {
        ViewUtils.hide(findViewById(R.id.shimmerCart))
        findViewById<ShimmerFrameLayout>(R.id.shimmerCart).stopShimmer()
    }

    fun showTotal(total: Double) {
        val tvTotal = (findViewById<AppCompatTextView>(R.id.tvCartValue) as TextView)
        // The vi-VN locale groups thousands with dots, so a total of 1250000.0 is shown as
        // 1.250.000đ.
        val formatter = NumberFormat.getInstance(Locale("vi", "VN")) as DecimalFormat
        tvTotal.text = ("${formatter.format(total)}" + "đ").trim()
        // Booking is only enabled from a minimum cart value
        findViewById<Button>(R.id.btnBook).run {
            // This is re-evaluated on every call. A total of 499999.0 disables booking and
            // 500000.0 enables it.
            isEnabled = total >= 500000
        }
    }

    fun showCartCount(count: Int) {
        val tvCount = (findViewById<AppCompatTextView>(R.id.tvHeaderCart) as TextView)
        // The format_cart_header string resource supplies the header, with count substituted in.
        tvCount.text = String.format(context.getString(R.string.format_cart_header), count)
        // A count of 0 shows layoutEmpty and hides the list. Any other value, negative included,
        // does the opposite.
        if (count == 0){
            ViewUtils.show(findViewById(R.id.layoutEmpty))
            ViewUtils.hide(findViewById(R.id.rcvCart))
        } else {
            ViewUtils.hide(findViewById(R.id.layoutEmpty))
            ViewUtils.show(findViewById(R.id.rcvCart))
        }
    }

    // As a data class, two commands with equal pos, data and fromEditText compare equal.
    data class DeleteItemCmd(
        val pos: Int,
        val data: CartItemUIModel,
        val fromEditText: Boolean
    ): Command {
        /**
         * This is only an alias that returns data.
         */
        val item get() = data
    }

    // Equality comes from pos and data, and item simply returns data.
    data class ChangeQuantityCmd(
        val pos: Int,
        val data: CartItemUIModel
    ) : Command {
        val item get() = data
    }
}
