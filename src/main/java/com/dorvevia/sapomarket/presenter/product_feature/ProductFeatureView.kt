/*
 * Lays out the product feature screen: back, search and cart buttons plus a two-column grid of
 * variants, with each action dispatched to the presenter as a command. Pages arrive through
 * bindData, which appends them to the adapter. setLoading sets the endless scroll listener's
 * loading flag so it does not request another page while one is pending. initViews must run before
 * bindData or setLoading, because both use lateinit fields that it assigns.
 */
package com.dorvevia.sapomarket.presenter.product_feature

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.dorvevia.sapomarket.R

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvevia.sapomarket.customview.MovableFloatingButton
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.norsano.base.mvp.mvpcomponent.view.BaseConstraintView

import unnamed.CartCmd
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.EndlessScrollListener
import unnamed.BackCommand
import unnamed.ProductVariantAdapter
import unnamed.SearchCmd
import unnamed.ViewUtils
import unnamed.ViewVariantDetailCmd

class ProductFeatureView(context: Context, attrs: AttributeSet) : BaseConstraintView(context, attrs) {
    /**
     * Two columns, vertical; the same instance is handed to both the RecyclerView and the endless
     * scroll listener.
     */
    private var layoutManager: GridLayoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    private lateinit var endlessRecyclerViewScrollListener: EndlessScrollListener
    private lateinit var productAdapter: ProductVariantAdapter

    override fun initViews() {
        ViewUtils.bind(this, this)

        findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                presenter.dispatchCommand(BackCommand())
            }

        })
        findViewById<MovableFloatingButton>(R.id.btnCartShortcut).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                presenter.dispatchCommand(CartCmd())
            }

        })

        findViewById<ImageView>(R.id.btnSearch).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                presenter.dispatchCommand(SearchCmd())
            }

        })

        endlessRecyclerViewScrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, view: RecyclerView) {
                presenter.dispatchCommand(LoadMoreProductsCmd())
            }
        }
        findViewById<RecyclerView>(R.id.rcvVariant).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rcvVariant).addOnScrollListener(endlessRecyclerViewScrollListener)
        // Tapping a product card selects its variant, while tapping its image opens the detail
        // screen with both the variant id and the variant itself.
        productAdapter = ProductVariantAdapter(object : ProductVariantAdapter.OnProductSelectListener {
            override fun onProductSelected(position: Int, variant: Variant) {
                presenter.dispatchCommand(SelectProductCmd(variant))
            }

            override fun onProductImageClicked(position: Int, variant: Variant, imageView: ImageView) {
                presenter.dispatchCommand(ViewVariantDetailCmd(variant.id, variant))
            }
        })
        findViewById<RecyclerView>(R.id.rcvVariant).adapter = productAdapter
    }

    fun bindData(variants: List<Variant>) {
        // Appends rather than replaces: with 20 items already shown and 12 new ones, the adapter
        // is notified of 12 insertions starting at position 20.
        val positionStart = productAdapter.items.size
        productAdapter.items.addAll(variants)
        productAdapter.notifyItemRangeInserted(positionStart, variants.size)
    }

    class LoadMoreProductsCmd : Command
    data class SelectProductCmd(val variant: Variant) : Command
    /**
     * The activity sets this to true before each request and to false when the request returns.
     */
    fun setLoading(loading: Boolean) {
        endlessRecyclerViewScrollListener.loading = loading
    }
}
