/*
 * Binds cart line items to list rows and turns row interactions into callbacks. setItems replaces
 * the adapter's items and rebinds every row. Each CartItemViewHolder fills in the price, total,
 * name, quantity and image in bindView, and attaches its handlers in bindListeners. When a handler
 * fires, it looks up the item at the holder's current position, changes that item's quantity in
 * place, and reports through either a weakly held CartItemListener or the strongly held
 * deleteListener. viewMode decides whether the quantity can be edited and whether the delete
 * control is shown.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import java.lang.ref.WeakReference

class CartItemAdapter(
    listener: CartItemListener,
    private val viewMode: Int
) : BaseAdapter() {
    /**
     * Each default method forwards to the next one. The chains are onCartItemClick to
     * onProductClick to onVariantClick, and onCartItemChanged to onQuantityChanged to
     * onItemChanged. An implementer can override any link, and the last link of each chain does
     * nothing.
     */
    interface CartItemListener {
        fun onCartItemClick(item: CartItemUIModel) = onProductClick(item)
        fun onCartItemChanged(position: Int, item: CartItemUIModel) = onQuantityChanged(position, item)
        fun onProductClick(cartItem: CartItemUIModel) = onVariantClick(cartItem)
        fun onVariantClick(cartItem: CartItemUIModel) {}
        fun onQuantityChanged(position: Int, data: CartItemUIModel) = onItemChanged(position, data)
        fun onItemChanged(position: Int, data: CartItemUIModel) {}
    }
    /**
     * onCartItemDelete forwards to onDelete and passes isRequestUpdateApi as fromEditText. The
     * delete button passes false, and losing focus on the quantity field passes true.
     */
    interface CartDeleteListener {
        fun onCartItemDelete(position: Int, item: CartItemUIModel, isRequestUpdateApi: Boolean) =
            onDelete(position, item, isRequestUpdateApi)
        fun onDelete(position: Int, item: CartItemUIModel, fromEditText: Boolean) {}
    }
    /**
     * Once the listener has been garbage collected, get() returns null, and clicks and quantity
     * changes are silently dropped.
     */
    private val itemListenerRef = WeakReference(listener)
    var deleteListener: CartDeleteListener? = null

    /**
     * This is renamed for the JVM because the deleteListener property already generates a setter
     * with the same signature.
     */
    @JvmName("listenForDelete")
    fun setDeleteListener(listener: CartDeleteListener?) { deleteListener = listener }

    override fun createViewHolder(viewType: Int): BaseViewHolder<CartItemUIModel> {
        return CartItemViewHolder()
    }
    /**
     * Clears and refills the inherited items list, then notifyDataSetChanged rebinds every row.
     */
    fun setItems(cartItemUIModels: List<CartItemUIModel>) {
        items.clear()
        items.addAll(cartItemUIModels)
        notifyDataSetChanged()
    }
    inner class CartItemViewHolder : BaseViewHolder<CartItemUIModel>(R.layout.item_cart) {
        /**
         * The total is unit price times quantity. For example, price 15000 and quantity 3 give
         * PriceFormatter.format(45000).
         */
        override fun bindView(view: View, data: CartItemUIModel) {
            val item = data
            val tvPriceUnit = view.findViewById<AppCompatTextView>(R.id.tvPriceUnit)
            tvPriceUnit.text = PriceFormatter.format(item.price) + "/ " + item.unit
            val tvVariantPrice = view.findViewById<AppCompatTextView>(R.id.tvVariantPrice)
            tvVariantPrice.text = PriceFormatter.format(item.price * item.quantity)
            val tvName = view.findViewById<AppCompatTextView>(R.id.tvProductName)
            tvName.text = item.name
            val edtQuantity = view.findViewById<EditText>(R.id.edtQuantity)
            // Once the QuantityTextWatcher from bindListeners is attached, setting this text also
            // runs it, which updates whether plus and minus are enabled.
            edtQuantity.setText(item.quantity.toString())
            val tvVariantDaily = view.findViewById<AppCompatTextView>(R.id.tvVariantDaily)
            tvVariantDaily.text = item.variantdaily
            val tvQuantity = view.findViewById<AppCompatTextView>(R.id.tvQuantity)
            tvQuantity.text = String.format(
                    view.context.getString(R.string.format_cart_line_quanity), item.quantity)
            Glide.with(view)
                    .load(item.image)
                    .placeholder(R.drawable.placeholder_product)
                    .into(view.findViewById<ImageView>(R.id.ivProduct))
            // Alternate row background by position
            when (adapterPosition % 2) {
                // Even positions get the first colour and odd positions the second. A negative
                // position gives a negative remainder in Kotlin, so neither branch runs and the
                // background is left unchanged.
                0 -> {
                    val wrapper = view.findViewById<ConstraintLayout>(R.id.wrapper)
                    wrapper.setBackgroundColor(Color.parseColor("#FFFFFF"))
                }
                1 -> {
                    val wrapper = view.findViewById<ConstraintLayout>(R.id.wrapper)
                    wrapper.setBackgroundColor(Color.parseColor("#F8F8F8"))
                }
            }
        }

        /**
         * None of these handlers captures an item. Each one reads adapterPosition when it fires,
         * so a reused row acts on the item it currently shows.
         */
        override fun bindListeners(itemView: View) {
            super.bindListeners(itemView)

            val btnDelete = itemView.findViewById<AppCompatTextView>(R.id.btnDelete)
            btnDelete.setOnClickListener(object : DebouncedClickListener() {
                override fun onClick(view: View?) {
                    val pos = this@CartItemViewHolder.adapterPosition
                    // Ignores the click when the holder has no valid position, or when the
                    // position is past the end of items, for example after the items were
                    // replaced.
                    if (pos < 0 || pos >= items.size) return
                    deleteListener?.onCartItemDelete(pos, items[pos] as CartItemUIModel, false)
                }
            })

            val tvName = itemView.findViewById<AppCompatTextView>(R.id.tvProductName)
            tvName.setOnClickListener(object : DebouncedClickListener() {
                override fun onClick(view: View?) {
                    val pos = this@CartItemViewHolder.adapterPosition
                    if (pos < 0 || pos >= items.size) return
                    val item = items[pos] as CartItemUIModel
                    itemListenerRef.get()?.onCartItemClick(item)
                }
            })

            val ivProduct = itemView.findViewById<ImageView>(R.id.ivProduct)
            ivProduct.setOnClickListener(object : DebouncedClickListener() {
                override fun onClick(view: View?) {
                    val pos = this@CartItemViewHolder.adapterPosition
                    if (pos < 0 || pos >= items.size) return
                    val item = items[pos] as CartItemUIModel
                    itemListenerRef.get()?.onCartItemClick(item)
                }
            })

            val edtQuantity = itemView.findViewById<EditText>(R.id.edtQuantity)
            // The watcher is added in every mode, so it also runs in modes 2 and 3, where the edit
            // controls are hidden.
            edtQuantity.addTextChangedListener(QuantityTextWatcher(itemView))

            // 1: quantity can be edited; 2 and 3: quantity is read-only, 3 also hides delete
            when (viewMode) {
                1 -> {
                    ViewUtils.hide(itemView.findViewById<AppCompatTextView>(R.id.tvQuantity))
                    ViewUtils.show(itemView.findViewById<LinearLayout>(R.id.viewEditCount))

                    val btnMinus =  itemView.findViewById<ImageView>(R.id.btnMinus)
                    btnMinus.setOnClickListener(object : DebouncedClickListener() {
                        override fun onClick(view: View?) {
                            val pos = this@CartItemViewHolder.adapterPosition
                            if (pos < 0 || pos >= items.size) return
                            val item = items[pos] as CartItemUIModel
                            // Lowers the quantity by one but not below 0, so 1 becomes 0. Reaching
                            // 0 here does not call deleteListener. The listener is told before the
                            // field text is rewritten.
                            val quantity = Math.max(item.quantity -  1, 0)
                            item.quantity = quantity
                            itemListenerRef.get()?.onCartItemChanged(pos, item)
                            (itemView.findViewById<View>(R.id.edtQuantity) as EditText).setText(item.quantity.toString())
                        }
                    })
                    val btnPlus =  itemView.findViewById<ImageView>(R.id.btnPlus)
                    btnPlus.setOnClickListener(object : DebouncedClickListener() {
                        override fun onClick(view: View?) {
                            val pos = this@CartItemViewHolder.adapterPosition
                            if (pos < 0 || pos >= items.size) return
                            val item = items[pos] as CartItemUIModel
                            // Raises the quantity by one, up to 9999, so 9999 stays 9999. This is
                            // the same bound QuantityTextWatcher uses to disable plus.
                            val quantity = Math.min(item.quantity + 1, 9999)
                            item.quantity = quantity
                            itemListenerRef.get()?.onCartItemChanged(pos, item)
                            (itemView.findViewById<View>(R.id.edtQuantity) as EditText).setText(item.quantity.toString())
                        }
                    })
                    val edt = itemView.findViewById<EditText>(R.id.edtQuantity)
                    // Typed quantities take effect only when the field loses focus, not on each
                    // keystroke.
                    edt.onFocusChangeListener = View.OnFocusChangeListener { focusedView, hasFocus ->
                        if (!hasFocus && this@CartItemViewHolder.adapterPosition in items.indices) {
                            val item = getItem(this@CartItemViewHolder.adapterPosition) as CartItemUIModel
                            val edtQuantity = focusedView as EditText
                            // Blank text or a value of 0 counts as a delete: the quantity becomes
                            // 0 and deleteListener receives true as its last argument.
                            if (edtQuantity.text.isNullOrBlank() || edtQuantity.text.toString().toInt() == 0) {
                                item.quantity = 0
                                deleteListener?.onCartItemDelete(this@CartItemViewHolder.adapterPosition, item, true)
                            } else {
                                val quantity = edtQuantity.text.toString().toInt()
                                // Only a real change is reported. For example, "007" with quantity
                                // 5 sets 7, notifies the listener and rewrites the field as "7".
                                // "05" with quantity 5 does nothing.
                                if (item.quantity != quantity) {
                                    item.quantity = quantity
                                    itemListenerRef.get()?.onCartItemChanged(this@CartItemViewHolder.adapterPosition, item)
                                    edtQuantity.setText(item.quantity.toString())
                                }
                            }
                        }
                    }
                }
                2 -> {
                    ViewUtils.show(itemView.findViewById<AppCompatTextView>(R.id.tvQuantity))
                    ViewUtils.hide(itemView.findViewById<LinearLayout>(R.id.viewEditCount))
                }
                3 -> {
                    ViewUtils.show(itemView.findViewById<AppCompatTextView>(R.id.tvQuantity))
                    ViewUtils.hide(itemView.findViewById<LinearLayout>(R.id.viewEditCount))
                    ViewUtils.hide(itemView.findViewById<AppCompatTextView>(R.id.btnDelete))
                }
            }
        }
    }
}
