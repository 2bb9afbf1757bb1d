/*
 * Adapter that shows product variants as cards and reports taps to a listener. createViewHolder
 * always returns a VariantViewHolder. bind fills the image, prices, unit and name from a Variant.
 * setupClickListeners sends taps on the select button and on the whole card to the listener
 * through debounced clicks.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide

import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant

class ProductVariantAdapter(
    var listener: OnProductSelectListener
) : BaseAdapter() {
    /**
     * One 300 ms cross-fade is shared by every image load; with cross-fade enabled, the
     * placeholder fades out under the loaded image.
     */
    val transitionOptions: DrawableCrossFadeFactory = DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()

    interface OnProductSelectListener {
        fun onProductSelected(position: Int, item: Variant)
        fun onProductImageClicked(position: Int, item: Variant, ivProduct: ImageView)
    }

    override fun createViewHolder(viewType: Int): BaseViewHolder<Variant> {
        return VariantViewHolder()
    }

    inner class VariantViewHolder : BaseViewHolder<Variant>(R.layout.item_variant) {

        override fun bind(itemView: View, data: Variant) {
            // Clearing first cancels a pending load left from a recycled row, so a variant with no
            // images does not keep the previous variant's picture.
            Glide.with(itemView).clear(itemView.findViewById<ImageView>(R.id.ivProduct))
            if (!data.images.isNullOrEmpty()) {
                Glide.with(itemView).load(data.images[0].src)
                    .transition(DrawableTransitionOptions.with(transitionOptions))
                    .placeholder(R.drawable.placeholder_product)
                    .into(itemView.findViewById<ImageView>(R.id.ivProduct))
            }
            itemView.findViewById<AppCompatTextView>(R.id.tvPrice).text = PriceFormatter.format(data.price)
            // The original price is set to a space on every bind, so recycled rows never show a
            // stale value.
            itemView.findViewById<AppCompatTextView>(R.id.tvOriginalPrice).text = " "
            itemView.findViewById<AppCompatTextView>(R.id.tvUnit).text = String.format(itemView.context.getString(R.string.format_unit), data.unit)
            itemView.findViewById<AppCompatTextView>(R.id.tvProductName).text = data.name
        }

        override fun setupClickListeners(itemView: View) {
            super.setupClickListeners(itemView)
            itemView.findViewById<AppCompatTextView>(R.id.btnSelect).setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    // adapterPosition is read at click time, and the callback is skipped when
                    // getItem returns null.
                    getItem(adapterPosition)?.let { listener.onProductSelected(adapterPosition, it) }
                }
            })
            itemView.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    getItem(adapterPosition)?.let {
                        listener.onProductImageClicked(adapterPosition, it, itemView.findViewById(R.id.ivProduct))
                    }
                }
            })
        }
    }
}
