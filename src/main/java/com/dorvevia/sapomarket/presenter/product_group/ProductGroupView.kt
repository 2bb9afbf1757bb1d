/*
 * Shows a horizontal list of product variants with a view-more button, a top border and a loading
 * shimmer, and turns user taps into commands sent to commandListener. initView must run before any
 * other method, because it creates productAdapter and adapterListener and attaches the adapter and
 * layout manager to the list. After that, the holder fills the list with setProducts, empties it
 * with clearProducts, and switches the shimmer and the border on or off around loading.
 */
package com.dorvevia.sapomarket.presenter.product_group

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.facebook.shimmer.ShimmerFrameLayout
import com.norsano.base.mvp.mvpcomponent.view.BaseConstraintView
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.ProductVariantAdapter
import unnamed.ViewUtils
import unnamed.ViewVariantDetailCmd
import unnamed.gone
import unnamed.visible
import kotlin.math.min

class ProductGroupView(context: Context, attrs: AttributeSet) : BaseConstraintView(context, attrs) {
    lateinit var productAdapter: ProductVariantAdapter
    lateinit var adapterListener : ProductVariantAdapter.OnProductSelectListener
    override fun initView() {
        ViewUtils.bindView(this, this)

        findViewById<AppCompatTextView>(R.id.btnViewMore).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                commandListener.onCommand(ViewMoreCommand())
            }
        })

        // A row tap sends SelectProductCmd with the position and variant, while an image tap sends
        // ViewVariantDetailCmd keyed by the variant id; the ImageView argument is not passed on.
        adapterListener = object : ProductVariantAdapter.OnProductSelectListener{
            override fun onProductSelected(pos: Int, item: Variant) {
                commandListener.onCommand(SelectProductCmd(pos, item))
            }

            override fun onProductImageClicked(pos: Int, item: Variant, ivImage: ImageView) {
                commandListener.onCommand(ViewVariantDetailCmd(item.id, item))
            }
        }
        productAdapter = ProductVariantAdapter(adapterListener)
        findViewById<RecyclerView>(R.id.rcvProduct).adapter = productAdapter
        // checkLayoutParams is overridden so the size and margins of every child are set here, and
        // it always returns true. For example, a 150 px item dimension in a 300 px wide list gives
        // min(150, 300 / 2.5 = 120) = 120 px, and at density 2.0 the end margin is 16 px.
        findViewById<RecyclerView>(R.id.rcvProduct).layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                // Item width is the fixed item size, but no more than the list width / 2.5
                lp?.width = min(context.resources.getDimensionPixelSize(R.dimen.width_item_product).toFloat(), this.width / 2.5f).toInt()
                lp?.marginStart = 0
                lp?.marginEnd = (8 * context.resources.displayMetrics.density).toInt()
                lp?.topMargin = 0
                lp?.bottomMargin = 0
                return true
            }
        }
    }

    /**
     * This empties the adapter's own item list in place and redraws it, leaving the container's
     * visibility as it is.
     */
    fun clearProducts(){
        productAdapter.items.clear()
        productAdapter.notifyDataSetChanged()
    }

    fun setBorderTopVisible(visible: Boolean) {
        if (visible)
            findViewById<View>(R.id.borderTop).visible()
        else
            findViewById<View>(R.id.borderTop).gone()
    }

    /**
     * Items are appended, not replaced, so a caller must call clearProducts first to show a new
     * set. A null or empty list only hides the container and leaves any earlier items in the
     * adapter.
     */
    fun setProducts(data: List<Variant>?) {
        if (data == null || data.isEmpty()){
            findViewById<ProductGroupView>(R.id.containerView).visibility = View.GONE
        }else {
            findViewById<ProductGroupView>(R.id.containerView).visibility = View.VISIBLE
            productAdapter.items.addAll(data)
            productAdapter.notifyDataSetChanged()
        }
    }


    /**
     * The animation is started before the layout is made visible, and hideShimmer both stops it
     * and hides it.
     */
    fun showShimmer() {
        findViewById<ShimmerFrameLayout>(R.id.shimmerProductList).startShimmer()
       findViewById<ShimmerFrameLayout>(R.id.shimmerProductList).visible()
    }

    fun hideShimmer() {
        findViewById<ShimmerFrameLayout>(R.id.shimmerProductList).stopShimmer()
        findViewById<ShimmerFrameLayout>(R.id.shimmerProductList).gone()
    }

    /**
     * These commands are matched by type in the receiver; SelectProductCmd being a data class also
     * gives it equality on pos and variant.
     */
    class ViewMoreCommand : Command

    data class SelectProductCmd(val pos : Int, val variant: Variant) : Command
}
