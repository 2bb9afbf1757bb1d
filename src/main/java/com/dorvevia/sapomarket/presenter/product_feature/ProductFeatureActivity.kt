/*
 * Shows one feature list of product variants, chosen by a ProductListType, and pages through it
 * with ProductListUseCase, appending each page to ProductFeatureView. The view's scroll listener
 * sends a load-more command back here, which calls loadProducts again, so currentPage and
 * hasMorePages carry the paging state between calls. While resumed, the activity is registered
 * with the preference store as a CartListener, and on cart changes it shows toasts and updates the
 * cart shortcut badge. The view's other commands open the search, cart or variant detail screens,
 * or select a variant through SetVariantUseCase.
 */
package com.dorvevia.sapomarket.presenter.product_feature

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.customview.MovableFloatingButton
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantPage
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import com.dorvevia.sapomarket.presenter.cart.CartActivity
import com.dorvevia.sapomarket.presenter.search.SearchActivity
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import com.facebook.shimmer.ShimmerFrameLayout

import unnamed.CartCmd
import unnamed.CartListener
import unnamed.CartManager.CartAction
import unnamed.Command
import unnamed.ContentLayout
import unnamed.BackCommand
import unnamed.NoOpListener2
import unnamed.ProductListType
import unnamed.ProductListUseCase
import unnamed.ProductListUseCase.ProductListRequest
import unnamed.SearchCmd
import unnamed.SetVariantCallback
import unnamed.SetVariantUseCase
import unnamed.UseCase
import unnamed.UseCaseError
import unnamed.ViewUtils
import unnamed.ViewVariantDetailCmd

@ContentLayout(R.layout.activity_product_feature)
class ProductFeatureActivity : SAActivity<ProductFeatureView>(), CartListener {

    private lateinit var type: ProductListType
    private var loadingInProgress = false
    /**
     * Next page to request; it starts at 1, moves forward once per request and moves back when a
     * request fails.
     */
    private var currentPage = 1
    /**
     * Cleared once a page arrives shorter than its page size; after that loadProducts returns
     * without doing anything.
     */
    private var hasMorePages = true

    override fun initView() {
        // A missing extra falls back to the best-price list; createIntent is the expected way to
        // supply it.
        type = intent.getSerializableExtra("type") as ProductListType? ?: ProductListType.BEST_PRICE
        loadProducts()
        view.findViewById<AppCompatTextView>(R.id.tvHeader).text = when (type) {
            ProductListType.BEST_PRICE -> getString(R.string.best_price)
            ProductListType.BEST_SALE -> getString(R.string.best_sale)
            ProductListType.NEW_PRODUCT -> getString(R.string.new_product)
        }
    }

    private fun loadProducts() {
        if (!hasMorePages) return
        view.setLoading(true)
        // The shimmer placeholder is only shown for the first page, while the list is still empty.
        if (currentPage == 1) {
            view.findViewById<ShimmerFrameLayout>(R.id.shimmerProductList).startShimmer()
            ViewUtils.show(view.findViewById<ShimmerFrameLayout>(R.id.shimmerProductList))
        }
        useCaseExecutor.execute(
            ProductListUseCase(),
            ProductListRequest(type, currentPage++),
            object : UseCase.ResponseCallback<VariantPage>() {

                override fun onSuccess(responseValue: VariantPage) {
                    view.setLoading(false)
                    loadingInProgress = false
                    if (responseValue.pagination.page == 1) {
                        view?.apply {
                            if (findViewById<ShimmerFrameLayout>(R.id.shimmerProductList).isShimmerStarted) {
                                findViewById<ShimmerFrameLayout>(R.id.shimmerProductList).stopShimmer()
                            }
                            ViewUtils.hide(findViewById<ShimmerFrameLayout>(R.id.shimmerProductList))
                        }
                    }
                    view.bindData(responseValue.variants)
                    // A full page means more may follow: with a page size of 20, receiving 20
                    // variants keeps paging on, while receiving 12 stops it.
                    hasMorePages = (responseValue.pagination.size == responseValue.variants.size)
                }

                override fun onError(e: UseCaseError) {
                    // Steps back so that the failed page is requested again on the next load-more.
                    currentPage--
                    view.setLoading(false)
                }
            }
        )
    }

    override fun onCartChanged(
        type: CartAction,
        cart: CartUIModel,
        transactionHistory: CartItemUIModel?,
        isFromServer: Boolean
    ) {
        runOnUiThread {
            // Only server-confirmed changes produce a message; local changes pass null.
            val message = if (isFromServer) {
                when (type) {
                    CartAction.ADD -> getString(R.string.format_msg_cart_added)
                    CartAction.UPDATE -> getString(R.string.msg_cart_updated)
                    CartAction.CLEAR -> getString(R.string.msg_cart_deleted)
                    CartAction.DELETE -> getString(R.string.msg_cart_deleted)
                    else -> null
                }
            } else null
            showToast(message)
            // The badge always shows the new item count, and the flag is true only for additions
            // and updates.
            findViewById<MovableFloatingButton>(R.id.btnCartShortcut)
                .setIndexValue(
                    cart.cartItemCount,
                    type == CartAction.ADD || type == CartAction.UPDATE
                )
        }
    }

    override fun handleCommand(command: Command) {
        when (command) {
            is BackCommand -> onBackPressed()
            is SearchCmd -> startActivity(Intent(this, SearchActivity::class.java))
            is ProductFeatureView.LoadMoreProductsCmd -> loadProducts()
            is ProductFeatureView.SelectProductCmd -> useCaseExecutor.execute(
                SetVariantUseCase(),
                SetVariantUseCase.RequestValue(command.variant),
                SetVariantCallback())
            is CartCmd -> startActivity(Intent(this, CartActivity::class.java))
            is ViewVariantDetailCmd -> startActivity(
                Intent(this, VariantDetailActivity::class.java).apply {
                    // The variant travels twice: its id as a plain extra, and the Parcelable
                    // variant inside a nested Bundle under "bundle".
                    this.putExtra("variant_id", command.variantId)
                    this.putExtra("bundle", Bundle().apply {
                        this.putParcelable("variant", command.variant)
                    })
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered only while in the foreground, so cart changes reach onCartChanged only
        // between onResume and onPause.
        SAApplication.getPreferenceStore().register(this)
    }

    override fun onPause() {
        super.onPause()
        SAApplication.getPreferenceStore().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        SAApplication.getPreferenceStore().unregister(this)
    }

    companion object {
        fun createIntent(context: Context, type: ProductListType): Intent =
            Intent(context, ProductFeatureActivity::class.java).putExtra("type", type)
    }
}
