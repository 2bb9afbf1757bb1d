/*
 * Lays out the category screen: back, search, cart and sort buttons, a horizontal strip of child
 * categories, and a two-column product grid. No action is handled here; each click, product tap,
 * image tap or near-end scroll becomes a Command sent through presenter.dispatchCommand for the
 * activity to act on. onInitView connects all of these, and the child-category adapter does not
 * exist until it runs.
 */
package com.dorvevia.sapomarket.presenter.category

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.customview.MovableFloatingButton
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.dorvevia.sapomarket.domain.model.CategoryUIM
import com.norsano.base.mvp.mvpcomponent.view.BaseConstraintView
import unnamed.ChildCategoryAdapter
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.EndlessScrollListener
import unnamed.BackCommand
import unnamed.OnChildCategoryClickListener
import unnamed.OpenCartCommand
import unnamed.OpenSearchCommand
import unnamed.ProductVariantAdapter
import unnamed.ViewUtils
import unnamed.ViewVariantDetailCmd

class CategoryView(context: Context, attrs: AttributeSet) :
    BaseConstraintView(context, attrs),
    OnChildCategoryClickListener {

    /**
     * The activity appends pages to this adapter's items. Tapping a product sends
     * SelectProductCmd, and tapping its image sends ViewVariantDetailCmd with both the id and the
     * variant.
     */
    var variantAdapter = ProductVariantAdapter(object : ProductVariantAdapter.OnProductSelectListener {
        override fun onProductSelected(position: Int, variant: Variant) {
            presenter.dispatchCommand(SelectProductCmd(variant))
        }

        override fun onProductImageClicked(position: Int, variant: Variant, imageView: ImageView) {
            presenter.dispatchCommand(ViewVariantDetailCmd(variant.id, variant))
        }
    })

    /**
     * Called by ChildCategoryAdapter, which gets this view as its listener in onInitView.
     */
    override fun onChildCategorySelected(categoryUIM: CategoryUIM) {
        presenter.dispatchCommand(SelectChildCategoryCmd(categoryUIM))
    }

    /**
     * Assigned in onInitView, and reading it earlier throws.
     */
    lateinit var categoryAdapter: ChildCategoryAdapter
    /**
     * Two columns scrolling vertically. The same instance is given to EndlessScrollListener.
     */
    var gridLayoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)

    override fun onInitView() {
        ViewUtils.bind(this, this)
        // Every button uses a DebouncedClickListener rather than a plain click handler.
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                presenter.dispatchCommand(BackCommand())
            }
        })
        findViewById<ImageView>(R.id.btnSearch).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                presenter.dispatchCommand(OpenSearchCommand())
            }
        })
        findViewById<MovableFloatingButton>(R.id.btnCartShortcut).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                presenter.dispatchCommand(OpenCartCommand())
            }
        })
        findViewById<LinearLayout>(R.id.btnSort).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                presenter.dispatchCommand(ShowSortCmd())
            }
        })
        findViewById<RecyclerView>(R.id.rcvChildCategory).layoutManager =
            object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                // Every child item takes a quarter of the list's width, so a 1080 px list gives
                // 270 px items. Returning true accepts any params after resizing them.
                override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
                    // Four child categories fit across the list
                    lp?.width = width / 4
                    return true
                }
            }
        categoryAdapter = ChildCategoryAdapter(this)
        findViewById<RecyclerView>(R.id.rcvChildCategory).adapter = categoryAdapter
        // The category's products: the two-column grid, with the next page loaded near its end.
        findViewById<RecyclerView>(R.id.rcvVariant).let {
            it.layoutManager = gridLayoutManager
            it.adapter = variantAdapter
            // Near the end of the grid this sends LoadMoreCmd. The activity's loadVariants ignores
            // it once hasMore is false.
            it.addOnScrollListener(object : EndlessScrollListener(gridLayoutManager) {
                override fun onLoadMore(totalItemsCount: Int, view: RecyclerView) {
                    presenter.dispatchCommand(LoadMoreCmd())
                }
            })
        }
    }

    // region Events
    class LoadMoreCmd : Command

    /**
     * The activity answers it by opening a new category screen for that child.
     */
    data class SelectChildCategoryCmd(val category: CategoryUIM) : Command

    /**
     * Opens the sort dialog, preset to the activity's current sortOrder.
     */
    class ShowSortCmd : Command

    /**
     * The activity hands the variant to SetVariantUseCase.
     */
    data class SelectProductCmd(val variant: Variant) : Command
    // endregion
}
