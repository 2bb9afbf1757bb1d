/*
 * Shows banner images given as plain strings in item_banner views. Each image is loaded with Glide
 * as a drawable, sized to the item view and rounded with a 32-pixel corner radius. Unlike
 * BannerAdapter, it sets no click handling and no disk cache strategy.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorvevia.sapomarket.R

class StringBannerAdapter : BaseAdapter() {

    override fun onCreateViewHolder(viewType: Int) = StringViewHolder()

    inner class StringViewHolder : BaseViewHolder<String>(R.layout.item_banner) {
        override fun bind(itemView: View, data: String) {
            Glide.with(itemView)
                    .asDrawable()
                    .load(data)
                    .apply(RequestOptions.overrideOf(itemView.width, itemView.height)
                            .transform(RoundedCorners(32)))
                    .into(itemView.findViewById<ImageView>(R.id.ivBanner))
        }
    }

}
