/*
 * Displays the first page of products for one category, set up entirely from fragment arguments.
 * onViewReady reads the title, icon, category, top-border flag and an id to exclude, then starts
 * the load; refreshChildren clears the list and reloads the same category. Loading runs
 * GetVariantsUseCase through useCaseExecutor, shows the shimmer until the callback hides it, and
 * hands the filtered variants to the presenter. Presenter commands either select a variant, open
 * the category screen or open variant details.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantPage
import com.dorvevia.sapomarket.domain.model.CategoryUIM
import com.dorvevia.sapomarket.presenter.category.CategoryActivity
import com.dorvevia.sapomarket.presenter.product_group.ProductGroupView
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_group_product.*
import kotlinx.android.synthetic.main.fragment_group_product.view.*

@ContentLayout(R.layout.fragment_group_product)
class GroupProductFragment() : BaseFragment<ProductGroupView>() {
    // Drawable resource id for the tag image; 0, which is also what getInt returns for a missing
    // key, hides the tag.
    var icon = 0
    // Variant id left out of the loaded list; only values above 0 turn the filter on.
    var skipId = 0L
    // Stays null when no category argument was given; then no load happens and the view-more
    // command does nothing.
    var category: CategoryUIM? = null

    // Only page 1 of this size is requested here; no later pages are fetched.
    private val pageSize = 20

    // Reloads with the category kept from the arguments; without one, the list is only cleared.
    override fun refreshChildren() {
        super.refreshChildren()
        presenter.clearProducts()
        category?.let {
            loadProducts(it)
        }
    }

    fun loadProducts(category: CategoryUIM) {
        presenter.showShimmer()
        // Requests page 1 with pageSize items for the category's filter, sorted by name ascending.
        useCaseExecutor.execute(
            GetVariantsUseCase(), GetVariantsUseCase.GetVariantsRequestValue(category.id.toCategoryFilter(),
            1, pageSize, "", ProductSort.NAME_ASC),
            object : UseCase.Base() {
                override fun onSuccess(data: Any?) {
                    // The cast allows null, and a null result passes a null list on to
                    // setProducts.
                    val response = data as VariantPage?
                    presenter.hideShimmer()
                    var list = response?.variants

                    // Example: skipId 42 with variants 41, 42 and 43 leaves 41 and 43; with skipId
                    // 0 the list passes through unchanged.
                    if (skipId > 0 && list != null) {
                        list = list.filter {
                            it.id != skipId
                        } as ArrayList<Variant>?
                    }
                    presenter.setProducts(list)
                }

                override fun onError(error: UseCaseError) {
                    presenter.hideShimmer()
                    // On failure the whole container is hidden rather than showing an error.
                    presenter.containerView.hide()
                }
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // The animation is stopped while paused; onResume restarts it only if the placeholder is
        // still visible.
        shimmerProductList.stopShimmer()
    }

    override fun onResume() {
        super.onResume()
        if (shimmerProductList.visibility == View.VISIBLE) {
            shimmerProductList.startShimmer()
        }
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)

        // With no arguments, nothing is configured and no load starts, because category stays
        // null.
        arguments?.let { args ->
            tvTitle.text = args.getString("title")
            icon = args.getInt("icon")
            category = args.getParcelable("category")

            presenter.apply {
                // A positive icon id shows the tag with that image; any other value hides it.
                if (icon > 0) {
                    ivTag.show()
                    ivTag.setImageResource(icon)
                } else {
                    ivTag.hide()
                }
                // A missing border_top key reads as false.
                setBorderTopVisible(args.getBoolean("border_top"))
            }
            // A missing skip key reads as 0, which turns filtering off.
            skipId = args.getLong("skip")
        }

        // The colour lookup needs a Context, so it is skipped while the fragment is detached.
        context?.let {
            presenter.setBackgroundColor(ContextCompat.getColor(it, R.color.white))
        }
        // The first load starts only after every argument, skipId included, has been read, so even
        // the first result is filtered.
        category?.let {
            loadProducts(it)
        }
    }

    // Commands not matched here are ignored.
    override fun onCommand(command: Command) {
        when(command) {
            is ProductGroupView.SelectProductCmd -> {
                val variant = command.variant
                // Stores the chosen variant through SetVariantUseCase; SelectVariantCallback
                // handles the result.
                useCaseExecutor.execute(SetVariantUseCase(), SetVariantUseCase.RequestValue(variant), SelectVariantCallback())
            }
            is ProductGroupView.ViewMoreCommand -> {
                category?.let {
                    // Opens the full category screen for the same category.
                    startActivity(CategoryActivity.createIntent(hostContext(), it))
                }
            }
            is ViewVariantDetailCmd -> {
                context?.let {
                    // Needs an attached context; the detail screen gets both the variant id and
                    // the variant object.
                    startActivity(VariantDetailActivity.createIntent(it, command.variantId, command.variant))
                }
            }
        }
    }

}
