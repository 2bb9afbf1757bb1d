/*
 * Turns input on the search screen into commands for the bound presenter: the back, sort and cart
 * buttons, keyword edits, taps on a result card or its image, and scrolling near the end of the
 * result grid. Each handler only builds a command and passes it to presenter.dispatchCommand. The
 * presenter field is set by bindPresenter, so input is forwarded only once the view is bound.
 */
package com.dorvevia.sapomarket.presenter.search

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.norsano.base.mvp.mvpcomponent.view.BaseConstraintView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.BackCommand
import unnamed.Command
import unnamed.EndlessScrollListener
import unnamed.LoadMoreCommand
import unnamed.OpenCartCommand
import unnamed.ProductVariantAdapter
import unnamed.ViewVariantDetailCmd
import unnamed.setOnDebouncedClick
import java.util.concurrent.TimeUnit

/**
 * The search screen: the typed keyword (after a 300 ms pause), the sort button and the result
 * grid, paged near its end, each sent as a command to SearchActivity.
 */
class SearchVariantView(context: Context, attrs: AttributeSet) : BaseConstraintView(context, attrs) {

    /**
     * A tap on the card sends the whole Variant. A tap on its image sends the variant's id
     * together with the variant itself.
     */
    val productAdapter = ProductVariantAdapter(object : ProductVariantAdapter.OnProductSelectListener {
        override fun onProductSelected(position: Int, item: Variant) {
            presenter.dispatchCommand(VariantSelectedCommand(item))
        }

        override fun onProductImageClicked(position: Int, item: Variant, ivProduct: ImageView) {
            presenter.dispatchCommand(ViewVariantDetailCmd(item.id, item))
        }
    })

    override fun onInitView() {
        findViewById<View>(R.id.btnBack).setOnDebouncedClick { presenter.dispatchCommand(BackCommand()) }
        findViewById<View>(R.id.btnSort).setOnDebouncedClick { presenter.dispatchCommand(SortCommand()) }
        findViewById<View>(R.id.btnCartShortcut).setOnDebouncedClick { presenter.dispatchCommand(OpenCartCommand()) }
        // skipInitialValue drops the event emitted on subscribe, so no empty keyword goes out at
        // startup. The debounce waits for 300 ms of quiet: typing "shoe" quickly yields one
        // KeywordCommand("shoe"), and clearing the box later yields KeywordCommand(""). Errors are
        // only printed.
        findViewById<EditText>(R.id.edtSearch).textChangeEvents().skipInitialValue()
            .debounce(300L, TimeUnit.MILLISECONDS, Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ presenter.dispatchCommand(KeywordCommand(it.text.toString().trim())) }, Throwable::printStackTrace)
        // Two columns, and the same manager instance is handed to EndlessScrollListener.
        val grid = GridLayoutManager(context, 2)
        findViewById<RecyclerView>(R.id.rcvResult).let {
            it.layoutManager = grid
            it.adapter = productAdapter
            it.addOnScrollListener(object : EndlessScrollListener(grid) {
                override fun onLoadMore(totalItemsCount: Int, view: RecyclerView) {
                    presenter.dispatchCommand(LoadMoreCommand())
                }
            })
        }
    }

    data class KeywordCommand(val keyword: String) : Command

    class SortCommand : Command

    data class VariantSelectedCommand(val variant: Variant) : Command
}
