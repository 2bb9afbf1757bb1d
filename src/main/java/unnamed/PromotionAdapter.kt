/*
 * Binds promotions into rows with an apply button that switches between an applied look and a
 * not-applied look, and passes row and button taps to two optional callbacks. On bind, an
 * available item reads the shared PromotionHolder and looks applied when its stored promotion id
 * matches the item's id. After that, the row's state lives in the view itself. A tap checks
 * whether the applying label is visible, reports the opposite to onApplyClick, then flips the
 * look. Unavailable items get a disabled gray button.
 */
package unnamed

import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion
import kotlinx.android.synthetic.main.item_promotion.view.*

class PromotionAdapter(
    @JvmField var onItemClick: ((Promotion) -> Unit)?,
    @JvmField var onApplyClick: ((Promotion, Boolean) -> Unit)?
) : BaseAdapter() {

    // Declared inner so it can reach the adapter's items, getItem and callbacks.
    inner class PromotionViewHolder : BaseViewHolder<Promotion>(R.layout.item_promotion) {

        override fun bind(itemView: View, item: Promotion) {
            itemView.tvPromotionName.text = item.code
            itemView.tvPromotionDesc.text = item.content
            if (item.available) {
                itemView.tvNotAvailable.gone()
                itemView.btnApply.isEnabled = true
                // Creates the shared holder on first use so that the !! below finds an instance.
                if (PromotionHolder.instance == null) {
                    PromotionHolder.instance = PromotionHolder()
                }
                val holder = PromotionHolder.instance!!
                // A holder with no promotion gives null, which never equals a non-null item id, so
                // the row shows as not applied.
                setApplied(holder.promotion?.id == item.id)
            } else {
                // Hides the applying label here as well, so a reused row never keeps the look of
                // an earlier applied item.
                itemView.tvNotAvailable.visible()
                itemView.tvStatusApplying.gone()
                itemView.btnApply.isEnabled = false
                itemView.btnApply.background = itemView.context.getDrawable(R.drawable.bg_button_gray)
                itemView.btnApply.text = "Áp dụng"
                itemView.btnApply.setTextColor(ContextCompat.getColor(itemView.context, R.color.gray))
            }
        }

        /**
         * The visibility of tvStatusApplying set here is the state that the apply click handler
         * later reads back.
         */
        fun setApplied(applied: Boolean) {
            if (applied) {
                itemView.tvStatusApplying.visible()
                itemView.btnApply.background = itemView.context.getDrawable(R.drawable.bg_button_red_stroke)
                itemView.btnApply.text = "Bỏ chọn"
                itemView.btnApply.setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
            } else {
                itemView.tvStatusApplying.gone()
                itemView.btnApply.background = itemView.context.getDrawable(R.drawable.bg_button_blue_stroke)
                itemView.btnApply.text = "Áp dụng"
                itemView.btnApply.setTextColor(ContextCompat.getColor(itemView.context, R.color.blue))
            }
        }

        override fun bindListeners(itemView: View) {
            super.bindListeners(itemView)
            itemView.btnApply.setOnClickListener(object : DebouncedClickListener() {
                @RequiresApi(23)
                override fun onClicked(view: View) {
                    val p = currentPosition()
                    // Skips taps whose position no longer falls within items.
                    if (p in items.indices) {
                        val item = getItem(p) as Promotion
                        // A visible label means the row is applied, so a tap reports false to
                        // unapply and then restores the blue look.
                        val applying = itemView.tvStatusApplying.isVisible
                        onApplyClick?.invoke(item, !applying)
                        setApplied(!applying)
                    }
                }
            })
            itemView.setOnClickListener(object : DebouncedClickListener() {
                override fun onClicked(view: View) {
                    val p = currentPosition()
                    if (p in items.indices) {
                        onItemClick?.invoke(items[p] as Promotion)
                    }
                }
            })
        }

    }

    // Every view type gets the same PromotionViewHolder.
    override fun createViewHolder(viewType: Int): BaseViewHolder<Promotion> = PromotionViewHolder()
}
