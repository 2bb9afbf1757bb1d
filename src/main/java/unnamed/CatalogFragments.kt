/*
 * Three BaseFragment screens whose presenter is a view class: each one reads its arguments, fills
 * the presenter and reacts to Commands. NotifyPager hosts two NotifyListFragment pages in a
 * ViewPager2, and a lifecycle callback on its child manager calls refreshChildren on each page
 * once that page's view exists. ProductListFragment loads page 1 of one featured list when its
 * view is ready and again on every refreshChildren, and onCommand sends taps to the cart use case
 * or to other activities. ImageSliderFragment pushes the image URLs into the slider adapter from
 * bindArguments.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantPage
import com.dorvevia.sapomarket.presenter.image_slider.ImageSliderView
import com.dorvevia.sapomarket.presenter.notify.NotifyView
import com.dorvevia.sapomarket.presenter.product_feature.ProductFeatureActivity
import com.dorvevia.sapomarket.presenter.product_group.ProductGroupView
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity

/** The notifications tab: system and offer notices, one list page each. */
@ContentLayout(R.layout.fragment_notification)
class NotifyPager : BaseFragment<NotifyView>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each page loads its first notices once its view is made.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The false argument limits this callback to direct children of childFragmentManager,
            // so fragments nested inside a page do not trigger it. Registering in onCreate, before
            // any page exists, means the first pages are covered too.
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                (f as? BaseFragment<*>)?.refreshChildren()
            }
        }, false)
    }

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        // The pages are owned by childFragmentManager and follow the fragment's lifecycle.
        presenter.setUpViewPager(NotifyPagerAdapter(childFragmentManager, lifecycle))
    }

    class NotifyPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * There are always exactly two pages.
         */
        override fun getItemCount() = 2

        override fun createFragment(position: Int): Fragment = NotifyListFragment().apply {
            // Position 0 is the system list and any other position is the promotion list.
            arguments = Bundle().apply { putString("type", if (position == 0) "system" else "promotion") }
        }
    }
}

typealias NotificationFragment = NotifyPager

/** One of the home's product strips (best price, best sale, newest), with "view more". */
@ContentLayout(R.layout.fragment_group_product)
class ProductListFragment : BaseFragment<ProductGroupView>() {
    /**
     * The type is set in onViewReady, so a refreshChildren call before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var type: ProductListType

    override fun onViewReady(view: View?, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // The cast assumes the arguments came from newInstance and fails otherwise.
        type = args.getSerializable(ARG_TYPE) as ProductListType
        presenter.findViewById<TextView>(R.id.tvTitle).text = args.getString(ARG_TITLE)
        presenter.setBorderTopVisible(args.getBoolean(ARG_BORDER_TOP))
        loadProducts()
    }

    override fun refreshChildren() {
        super.refreshChildren()
        loadProducts()
    }

    private fun loadProducts() {
        // The shimmer stays visible until one of the two callbacks hides it.
        presenter.showShimmer()
        useCaseExecutor.execute(ProductListUseCase(), ProductListUseCase.ProductListRequest(type, 1),
            object : UseCase.ResponseCallback<VariantPage>() {
                override fun onSuccess(response: VariantPage) {
                    presenter.hideShimmer()
                    // The strip is cleared first, so a refresh replaces the products rather than
                    // appending to them.
                    presenter.clearProducts()
                    presenter.setProducts(response.variants)
                }

                override fun onError(error: UseCaseError) {
                    presenter.hideShimmer()
                    // On error the shimmer is hidden and setProducts gets null instead of a list.
                    presenter.setProducts(null)
                }
            })
    }

    override fun onCommand(command: Command) {
        // The when has no else branch, so any other command is ignored.
        when (command) {
            is ProductGroupView.SelectProductCmd -> useCaseExecutor.execute(
                SetVariantUseCase(), SetVariantUseCase.RequestValue(command.variant), SetVariantCallback()
            )
            is ProductGroupView.ViewMoreCommand -> startActivity(ProductFeatureActivity.createIntent(hostContext(), type))
            is ViewVariantDetailCmd ->
                startActivity(VariantDetailActivity.createIntent(hostContext(), command.variantId, command.variant))
        }
    }

    /**
     * These keys are shared by newInstance, which writes them, and onViewReady, which reads them.
     */
    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_TYPE = "type"
        private const val ARG_BORDER_TOP = "border_top"

        fun newInstance(title: String, type: ProductListType, borderTop: Boolean) = ProductListFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putSerializable(ARG_TYPE, type)
                putBoolean(ARG_BORDER_TOP, borderTop)
            }
        }
    }
}

/** The images of a variant, one page each. */
@ContentLayout(R.layout.fragment_image_slider)
class ImageSliderFragment : BaseFragment<ImageSliderView>() {
    override fun bindArguments() {
        // A missing image list is treated as empty.
        val images = requireArguments().getStringArrayList("images").orEmpty()
        presenter.imageUrlPageAdapter.items = ArrayList<Any?>(images)
        presenter.imageUrlPageAdapter.notifyDataSetChanged()
        // The indicator shows only for two or more images. For example, a single image hides it.
        if (images.size > 1) presenter.findViewById<View>(R.id.indicatorImage).visible()
        else presenter.findViewById<View>(R.id.indicatorImage).gone()
    }
}
