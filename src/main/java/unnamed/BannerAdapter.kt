/*
 * Binds banner records into item_banner views and loads each image with Glide, sized to the item
 * view's current width and height and rounded with a 32-pixel corner radius. A banner whose id is
 * 0 shows the bundled default drawable and cannot be clicked. Any other banner loads its urlImage
 * and sends clicks to the listener with the holder's position and the banner. Both paths let Glide
 * cache all variants on disk.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.banner.BannerRemote

class BannerAdapter(
        var listener: OnBannerClickListener
) : BaseAdapter() {

    override fun onCreateViewHolder(viewType: Int): BaseViewHolder<BannerRemote> = BannerViewHolder()

    inner class BannerViewHolder : BaseViewHolder<BannerRemote>(R.layout.item_banner) {
        override fun bind(itemView: View, data: BannerRemote) {
            when (data.id) {
                0 -> {
                    // Removes any click handler left on this view by an earlier bind, so the
                    // default banner does nothing when tapped.
                    itemView.setOnClickListener(null)
                    Glide.with(itemView)
                            .load(R.drawable.banner_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(RequestOptions.overrideOf(itemView.width, itemView.height)
                                    .transform(RoundedCorners(32)))
                            .into(itemView.findViewById<ImageView>(R.id.ivBanner))
                }
                else -> {
                    // The handler captures this banner's data, so a click reports the record bound
                    // at that time.
                    itemView.setOnClickListener {
                        listener.onBannerClick(position, data)
                    }
                    Glide.with(itemView)
                            .load(data.urlImage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(RequestOptions.overrideOf(itemView.width, itemView.height)
                                    .transform(RoundedCorners(32)))
                            .into(itemView.findViewById<ImageView>(R.id.ivBanner))
                }
            }
        }
    }

    interface OnBannerClickListener {
        fun onBannerClick(position: Int, banner: BannerRemote)
    }
}
