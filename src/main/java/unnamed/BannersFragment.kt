/*
 * Shows a banner carousel that advances by itself and opens a web page, category or variant screen
 * when a banner is clicked. bindArguments passes the banner list from the arguments to the
 * presenter. Presenter commands drive the auto-slide: a settled page schedules the next slide five
 * seconds later on the main-thread handler, and a drag cancels the pending slide. onDestroyView
 * clears and nulls the shared handler, and a later settle command creates it again.
 */
package unnamed

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.viewpager2.widget.ViewPager2
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.banner.BannerRemote
import com.dorvevia.sapomarket.presenter.banner.BannersSlideView
import com.dorvevia.sapomarket.presenter.category.CategoryActivity
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import com.dorvevia.sapomarket.presenter.web.WebScreenActivity
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

@ContentLayout(R.layout.fragment_banners)
class BannersFragment : BaseFragment<BannersSlideView>() {

    var handler: Handler? = Handler(Looper.getMainLooper())

    val autoSlideRunnable: Runnable = Runnable { slideToNextBanner() }

    /**
     * Moves one page forward and wraps to the start: with three banners, current item 2 gives 3,
     * which is not below the count of 3, so the pager scrolls smoothly to item 0.
     */
    private fun slideToNextBanner() {
        val banners = presenter
        val nextItem =
            banners.findViewById<ViewPager2>(R.id.vpBannerBig).currentItem + 1
        banners.findViewById<ViewPager2>(R.id.vpBannerBig)
            .setCurrentItem(nextItem.takeIf { it < banners.bannerAdapter.itemCount} ?: 0, true)
    }

    override fun bindArguments() {
        val banners = requireArguments().getParcelableArrayList<BannerRemote>("banners")?.toList()
        if (banners == null) {
            presenter.gone()
        } else {
            presenter.setupBanners(banners)
            // The dot indicator is shown only when there is more than one banner.
            if (banners.size > 1) presenter.findViewById<DotsIndicator>(R.id.indicatorBanner).visible() else presenter.findViewById<DotsIndicator>(R.id.indicatorBanner).gone()
        }
    }

    override fun handleCommand(command: Command) {
        when (command) {
            is BannersSlideView.BannerSettledCmd -> {
                // Creates the handler again if onDestroyView has set it to null, so scheduling
                // resumes on the main looper.
                if (handler == null) {
                    handler = Handler(Looper.getMainLooper())
                }
                handler?.postDelayed(autoSlideRunnable, 5000L)
            }
            is BannersSlideView.BannerDragCmd -> {
                handler?.removeCallbacks(autoSlideRunnable)
            }
            is BannersSlideView.ClickBannerCmd -> {
                val data = command.banner
                // Nothing happens for a banner without a link or for a link whose type is not
                // listed, and promotion links do nothing. Category and variant values must parse
                // as Long, or toLong throws.
                data.link?.link()?.let { link ->
                    when(link.type) {
                        "promotion" -> {
                        }
                        "link" -> {
                            startActivity(Intent(requireContext(), WebScreenActivity::class.java).apply {
                                putExtra("url", link.value)
                                putExtra("header", null as String?)
                            })
                        }
                        "category" -> {
                            startActivity(CategoryActivity.getIntent(requireContext(),
                                categoryId = link.value.toLong()))
                        }
                        "variant" -> {
                            startActivity(VariantDetailActivity.createIntent(requireContext(),
                                link.value.toLong(), null))
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the pending slide so that the runnable does not run against the destroyed view.
        handler?.removeCallbacks(autoSlideRunnable)
        handler = null
    }
}
