/*
 * Runs the product search screen: keyword, sort, paging and navigation arrive as commands and are
 * dispatched in handleCommand. Each non-blank keyword resets the paging state and fetches page 1.
 * Later LoadMoreCommand calls fetch the following pages into the same adapter list, until a short
 * page sets hasMoreResults to false. Responses are matched against the keyword captured at request
 * time, so late answers for an old keyword neither add rows nor touch the page counter. While
 * resumed, the activity also listens for cart changes and mirrors the item count on the floating
 * cart button.
 */
package com.dorvevia.sapomarket.presenter.search

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.customview.MovableFloatingButton
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantPage
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import com.dorvevia.sapomarket.presenter.cart.CartActivity
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import unnamed.BackCommand
import unnamed.CartListener
import unnamed.CartManager.CartAction
import unnamed.CollectionExtensions
import unnamed.Command
import unnamed.ContentLayout
import unnamed.EmptyCollections
import unnamed.GetVariantsUseCase
import unnamed.LoadMoreCommand
import unnamed.OpenCartCommand
import unnamed.ProductSort
import unnamed.SetVariantCallback
import unnamed.SetVariantUseCase
import unnamed.Severity
import unnamed.SortDialog
import unnamed.SortTypeSelectedHandler
import unnamed.UseCase
import unnamed.UseCaseError
import unnamed.ViewVariantDetailCmd
import unnamed.gone
import unnamed.show
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

@ContentLayout(R.layout.activity_search)
class SearchActivity : SAActivity<SearchVariantView>(), CartListener {

    /**
     * Read on every fetch and given to SortDialog as the preselected option. It is public, so it
     * can be set from outside this class.
     */
    var sortOrder: ProductSort = ProductSort.NAME_ASC

    /**
     * Cleared when a page comes back with fewer than pageSize rows. loadProducts returns early
     * while it is false, until resetSearch sets it back.
     */
    private var hasMoreResults: Boolean = true
    private var keyword: String = ""
    /**
     * Page number of the next request, starting at 1. loadProducts advances it when sending, not
     * when the answer arrives.
     */
    private var currentPage = 1
    private val pageSize = 20

    override fun onViewReady() {
    }

    override fun handleCommand(command: Command) {
        if (command is BackCommand) {
            onBackPressed()
        } else if (command is OpenCartCommand) {
            startActivity(Intent(this, CartActivity::class.java))
        } else if (command is SearchVariantView.KeywordCommand) {
            this.keyword = command.keyword
            // A blank keyword only hides the result views and shows the note. It does not clear
            // the adapter or the paging state; the next non-blank keyword resets those.
            if (keyword.isBlank()) {
                mvpView.findViewById<RecyclerView>(R.id.rcvResult).gone()
                mvpView.findViewById<ConstraintLayout>(R.id.viewHeaderResult).gone()
                mvpView.findViewById<LinearLayout>(R.id.viewHistory).gone()
                mvpView.findViewById<LinearLayout>(R.id.viewEmpty).gone()
                mvpView.findViewById<AppCompatTextView>(R.id.tvNote).show()
            } else {
                // The reset must come first. Otherwise a search after an exhausted one would
                // return early in loadProducts and keep the old page number.
                resetSearch()
                loadProducts()
            }
        } else if (command is SearchVariantView.SortCommand) {
            val sortDialog: SortDialog = SortDialog.newInstance(sortOrder)
            sortDialog.listener = SortTypeSelectedHandler(this)
            sortDialog.show(supportFragmentManager, "variant_sort")
        } else if (command is LoadMoreCommand) {
            loadProducts()
        } else if (command is SearchVariantView.VariantSelectedCommand) {
            useCaseExecutor.execute(
                    SetVariantUseCase(),
                    SetVariantUseCase.RequestValue(command.variant),
                    SetVariantCallback())
        } else if (command is ViewVariantDetailCmd) {
            val intent = Intent(this@SearchActivity, VariantDetailActivity::class.java)
            // The id travels as a plain extra, while the variant parcel is nested in a Bundle
            // under "bundle".
            intent.putExtra("variant_id", command.variantId)
            val bundle = Bundle()
            bundle.putParcelable("variant", command.variant)
            intent.putExtra("bundle", bundle)
            startActivity(intent)
        }
    }

    fun loadProducts() {
        if (!hasMoreResults) return
        // An answer for a keyword that has since changed is dropped.
        val requestKeyword = keyword
        useCaseExecutor.execute(
                GetVariantsUseCase(),
                GetVariantsUseCase.GetVariantsRequestValue(
                        EmptyCollections.EMPTY_LIST,
                        currentPage++,
                        pageSize,
                        keyword,
                        sortOrder
                ),
                object : UseCase.ResponseCallback<VariantPage>() {
                    override fun onSuccess(responseValue: VariantPage) {
                        if (requestKeyword != keyword) return
                        val variantPage = responseValue
                        val filteredVariants = CollectionExtensions.toFilteredList(variantPage.variants)
                        mvpView.apply {
                            // Rows are added only while the search box is non-blank. An answer
                            // that arrives after the box was cleared leaves the list untouched,
                            // though hasMoreResults and the count below are still updated.
                            if (findViewById<EditText>(R.id.edtSearch).text.toString().isNotBlank()) {
                                productAdapter.items.addAll(filteredVariants)
                                productAdapter.notifyDataSetChanged()
                                // The empty view appears only when the list is still empty after
                                // adding. In practice this means the first page returned nothing
                                // that survived the filter.
                                if (productAdapter.items.size == 0) {
                                    this@apply.findViewById<LinearLayout>(R.id.viewEmpty).show()
                                    this@apply.findViewById<RecyclerView>(R.id.rcvResult).gone()
                                    this@apply.findViewById<ConstraintLayout>(R.id.viewHeaderResult).gone()
                                    this@apply.findViewById<LinearLayout>(R.id.viewHistory).gone()
                                } else {
                                    this@apply.findViewById<RecyclerView>(R.id.rcvResult).show()
                                    this@apply.findViewById<ConstraintLayout>(R.id.viewHeaderResult).show()
                                    this@apply.findViewById<LinearLayout>(R.id.viewHistory).gone()
                                    this@apply.findViewById<LinearLayout>(R.id.viewEmpty).gone()
                                }
                            }
                        }
                        // The check uses the server's page size, so a full page shortened by the
                        // filter keeps paging.
                        if (variantPage.variants.size < pageSize) hasMoreResults = false
                        // The total count text is set only from the first page, so later pages do
                        // not rewrite it. With the vi-VN number format, a total of 12345 shows
                        // with that locale's grouping as 12.345.
                        if (variantPage.pagination.page == 1) {
                            mvpView.apply {
                                findViewById<AppCompatTextView>(R.id.tvListCount).text = String.format(context.getString(R.string.format_category_variant_number), ((NumberFormat.getInstance(Locale("vi", "VN")) as DecimalFormat).format(variantPage.pagination.total.toDouble()) + "").trim())
                            }
                        }
                    }

                    override fun onError(e: UseCaseError) {
                        if (requestKeyword != keyword) return
                        // Rolls back the post-increment from the request, so the next load retries
                        // the page that failed. The stale-keyword check above keeps this from
                        // lowering a counter that resetSearch has already set to 1.
                        currentPage--
                        showMessage(e.message, Severity.ERROR)
                    }

                })
    }

    /**
     * Puts paging back to page 1 and empties the adapter list in place. The adapter is not
     * notified here, so the next successful load's notifyDataSetChanged is what redraws the list.
     */
    fun resetSearch() {
        this.hasMoreResults = true
        this.currentPage = 1
        mvpView.productAdapter.items.clear()
    }

    companion object {

        /**
         * Only ADD and UPDATE change the badge. Any other action leaves the shown count as it was.
         */
        fun updateCartBadge(action: CartAction, activity: SearchActivity, cart: CartUIModel) {
            when (action) {
                CartAction.ADD, CartAction.UPDATE -> {
                    activity.mvpView.let {
                        val cartBadge: MovableFloatingButton = it.findViewById(R.id.btnCartShortcut)
                        cartBadge.setIndexValue(cart.cartItemCount)
                    }
                }
                else -> {}

            }
        }

    }

    override fun onCartChanged(
            action: CartAction,
            cart: CartUIModel,
            item: CartItemUIModel?,
            success: Boolean
    ) {
        // Posts the badge update onto the UI thread, so the view is touched there whatever thread
        // delivered the callback.
        runOnUiThread {
            updateCartBadge(action, this@SearchActivity, cart)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SAApplication.getPreferenceStore().removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        SAApplication.getPreferenceStore().removeListener(this)

    }

    override fun onResume() {
        super.onResume()
        // Registers on resume and unregisters in onPause, so cart changes reach the badge only
        // while the screen is in front.
        SAApplication.getPreferenceStore().addListener(this)
    }

}
