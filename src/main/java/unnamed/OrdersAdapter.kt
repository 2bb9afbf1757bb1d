/*
 * Binds Order items into item_order rows and reports taps on rows. Each row shows the trimmed
 * code, the total formatted by PriceFormatter, the order date reformatted for display, and a
 * status label with a colored background. The owner sets onItemClickListener, and a debounced
 * click listener on each row passes it the tapped Order.
 */
package unnamed

import android.view.View
import androidx.core.content.ContextCompat
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.order.Order
import kotlinx.android.synthetic.main.item_order.view.*
import java.text.SimpleDateFormat
import java.util.Locale

class OrdersAdapter : BaseAdapter() {
    /**
     * Null means taps are ignored; it is read at tap time, so it can be set after rows already
     * exist.
     */
    var onItemClickListener: ((Order) -> Unit)? = null

    override fun onCreateViewHolder(viewType: Int): BaseViewHolder<*> =
        OrderViewHolder()

    inner class OrderViewHolder : BaseViewHolder<Order>(R.layout.item_order) {
        override fun onBindView(v: View, data: Order) {
            val item = data
            with(v) {
                // region code
                tvOrderCode.text = item.code?.trim()
                // endregion

                // region total amount
                tvOrderValue.text = item.totalAmount.let(PriceFormatter::format)
                // endregion

                // region order date
                tvOrderedDate.text =
                    item.orderedDate?.let {
                        // Turns a timestamp with milliseconds and a numeric offset into
                        // day/month/year hour:minute in the device's default time zone, e.g. 14:07
                        // at +0000 shows as 21:07 on a device at UTC+7; a null date shows an empty
                        // string.
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
                            .parse(it)
                            ?.let { date ->
                                SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                                    .format(date)
                            }
                    } ?: ""
                // endregion

                // region status
                when (item.status) {
                    "COMPLETED" -> {
                        // The when has no else, so a status other than these five leaves tvStatus
                        // as it was, including text and background set when the row last showed
                        // another order.
                        tvStatus.setText(R.string.order_status_completed)
                        tvStatus.background =
                            ContextCompat.getDrawable(context, R.drawable.shape_round_gray)
                    }
                    "CANCELLED" -> {
                        tvStatus.setText(R.string.order_status_cancelled)
                        tvStatus.background =
                            ContextCompat.getDrawable(context, R.drawable.shape_round_red)
                    }
                    "PACKED" -> {
                        tvStatus.setText(R.string.order_status_packed)
                        tvStatus.background =
                            ContextCompat.getDrawable(context, R.drawable.shape_round_orange)
                    }
                    "PICKED" -> {
                        tvStatus.setText(R.string.order_status_picked)
                        tvStatus.background =
                            ContextCompat.getDrawable(context, R.drawable.shape_round_blue)
                    }
                    "ORDERED" -> {
                        tvStatus.setText(R.string.order_status_ordered)
                        tvStatus.background =
                            ContextCompat.getDrawable(context, R.drawable.shape_round_green)
                    }
                }
                // endregion
            }
        }

        // The listener finds the Order from the current position when tapped instead of keeping
        // the data it was bound with.
        override fun onItemViewCreated(itemView: View) {
            super.onItemViewCreated(itemView)
            itemView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    // A negative position such as -1, or one at or past the end of items, makes
                    // the tap do nothing, so getItem only gets a valid index.
                    val pos = adapterPosition
                    if (pos < 0 || pos >= items.size) return
                    onItemClickListener?.invoke(getItem(pos) as Order)
                }
            })
        }
    }
}
