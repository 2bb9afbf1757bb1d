/*
 * Shows one product category and pages its variants into a two-column grid. The category comes
 * from the launching intent, either as a parcelable or as an id that a use case looks up.
 * bindCategory sets the header and fetches the category, and loadVariants appends pages to the
 * view's adapter. The view turns clicks and scrolling into commands, which handleCommand turns
 * into navigation, the sort dialog or the next page. pageNumber, hasMore and sortOrder are shared
 * between loadVariants, its callbacks and the sort dialog, and cart changes from the preference
 * store refresh a toast and the cart badge.
 */
package com.dorvevia.sapomarket.presenter.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.customview.MovableFloatingButton
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantPage
import com.dorvevia.sapomarket.domain.model.CategoryUIM
import com.dorvevia.sapomarket.domain.model.cart.CartItemUIModel
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import com.dorvevia.sapomarket.presenter.cart.CartActivity
import com.dorvevia.sapomarket.presenter.search.SearchActivity
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import unnamed.BackCommand
import unnamed.CartListener
import unnamed.CartManager
import unnamed.CategoryLoadCallback
import unnamed.Command
import unnamed.ContentLayout
import unnamed.GetCategoryByIdUseCase
import unnamed.GetCategoryCallback
import unnamed.GetCategoryUseCase
import unnamed.GetVariantsUseCase
import unnamed.MessageDialogFragment
import unnamed.OpenCartCommand
import unnamed.OpenSearchCommand
import unnamed.ProductSort
import unnamed.SetVariantCallback
import unnamed.SetVariantUseCase
import unnamed.SortDialogCallback
import unnamed.SortDialogFragment
import unnamed.UseCase
import unnamed.UseCaseError
import unnamed.ViewVariantDetailCmd
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

@ContentLayout(R.layout.activity_category)
class CategoryActivity : SAActivity<CategoryView>(), CartListener {

    /**
     * Set by loadCategoryFromIntent or its lookup callback. loadVariants dereferences it with !!,
     * so it must be set before any page is requested.
     */
    var currentCategory: CategoryUIM? = null
    var categories: List<CategoryUIM>? = null
    /**
     * Ids added to every variant request so that products of child categories are listed too. Null
     * means only the current category is queried.
     */
    var childCategoryIds: List<Long>? = null
    /**
     * The 1-based page to request next. It advances when a request is sent and steps back on
     * error, so a failed page is asked for again.
     */
    var pageNumber = 1
    val pageSize = 20
    /**
     * Becomes false once a page comes back with fewer than pageSize items, after which
     * loadVariants does nothing.
     */
    var hasMore = true
    /**
     * Sent with every variant request and given to the sort dialog as its starting choice.
     */
    var sortOrder: ProductSort = ProductSort.NAME_ASC

    fun loadVariants() {
        if (!hasMore) return
        // For example, current id 5 with child ids [7, 9] gives [5, 7, 9].
        val categoryIds = mutableListOf(currentCategory!!.id).apply { childCategoryIds?.let { addAll(it) } }
        // pageNumber++ sends the current value and then advances it, so the first call asks for
        // page 1 and leaves 2.
        useCaseExecutor.execute(
            GetVariantsUseCase(),
            GetVariantsUseCase.GetVariantsRequestValue(categoryIds, pageNumber++, pageSize, "", sortOrder),
            object : UseCase.ResponseCallback<Any>() {
                override fun onSuccess(responseValue: Any) {
                    val page = responseValue as VariantPage
                    // A full page of 20 means more may follow, and 13 marks the last page. If the
                    // last page is exactly full, one more request returns empty and clears the
                    // flag.
                    hasMore = page.variants.size == pageSize
                    val variants = page.variants
                    val variantAdapter = view.variantAdapter
                    // New items go at the end, and only the inserted range is notified, so rows
                    // already shown are not rebound.
                    val insertStart = variantAdapter.items.size
                    variantAdapter.items.addAll(variants)
                    variantAdapter.notifyItemRangeInserted(insertStart, variants.size)
                    // The total comes only from page 1, so later pages do not rewrite the count
                    // label.
                    if (page.pagination.page == 1) {
                        // Total count is shown with Vietnamese digit grouping
                        val formatter = NumberFormat.getInstance(Locale("vi", "VN")) as DecimalFormat
                        // With Vietnamese grouping, a total of 1234 shows as "1.234".
                        val formattedTotal = formatter.format(page.pagination.total.toDouble()).trim()
                        view.findViewById<AppCompatTextView>(R.id.tvListCount).text =
                            view.context.getString(R.string.format_category_variant_number).format(formattedTotal)
                    }
                }

                override fun onError(error: UseCaseError) {
                    // Undoes the increment made when the request was sent.
                    pageNumber--
                }
            }
        )
    }

    /**
     * Not cancelable and with one button whose click finishes the activity, so the user can only
     * leave the screen.
     */
    fun showCategoryNotExistDialog() {
        val okListener = object : MessageDialogFragment.ButtonClickListener {
            override fun onClick(dialog: MessageDialogFragment, view: View) {
                finish()
            }
        }
        MessageDialogFragment.Builder().apply {
            tag = "category_not_exist"
            layoutRes = R.layout.dialog_confirm
            title = getString(R.string.str_error)
            showNegativeButton = false
            message = getString(R.string.err_category_not_exist)
            positiveText = getString(R.string.str_return)
            negativeText = null
            positiveListener = okListener
            negativeListener = null
            okColor = R.color.text_black
            titleColor = R.color.red
            cancelable = false
        }.build().showIn(this)
    }

    /**
     * With no category it shows the not-exist dialog instead. Otherwise it sets the header at once
     * and requests the full category, handing its id and this activity to GetCategoryCallback.
     */
    fun bindCategory() {
        val category = currentCategory
        if (category == null) {
            showCategoryNotExistDialog()
            return
        }
        view.findViewById<AppCompatTextView>(R.id.tvHeaderCategory).text = category.name
        val categoryId = category.id
        useCaseExecutor.execute(
            GetCategoryUseCase(),
            GetCategoryUseCase.GetCategoryRequestValue(categoryId),
            GetCategoryCallback(categoryId, this@CategoryActivity)
        )
    }

    override fun onCartChanged(type: CartManager.CartAction, cart: CartUIModel, model: CartItemUIModel?, success: Boolean) {
        // Runs on the main thread whichever thread reports the change, because the update touches
        // views.
        runOnUiThread {
            updateCartAfterChange(success, type, this, cart)
        }
    }

    /**
     * Repeats the removal done in onPause.
     */
    override fun onDestroy() {
        super.onDestroy()
        SAApplication.getPreferenceStore().removeListener(this)
    }

    /**
     * Paired with onResume, so only the screen in the foreground gets cart changes.
     */
    override fun onPause() {
        super.onPause()
        SAApplication.getPreferenceStore().removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        SAApplication.getPreferenceStore().addListener(this)
    }

    override fun handleCommand(command: Command) {
        when (command) {
            is CategoryView.SelectChildCategoryCmd -> startActivity(createIntent(this, command.category))
            is OpenSearchCommand -> startActivity(Intent(this, SearchActivity::class.java))
            is OpenCartCommand -> startActivity(Intent(this, CartActivity::class.java))
            is CategoryView.LoadMoreCmd -> loadVariants()
            is BackCommand -> onBackPressed()
            is CategoryView.ShowSortCmd -> SortDialogFragment.newInstance(sortOrder).apply {
                // The callback holds this activity so that the chosen sort can be applied to it.
                sortCallback = SortDialogCallback(this@CategoryActivity)
            }.show(supportFragmentManager, "variant_sort")
            is CategoryView.SelectProductCmd -> useCaseExecutor.execute(
                SetVariantUseCase(),
                SetVariantUseCase.RequestValue(command.variant),
                SetVariantCallback()
            )
            is ViewVariantDetailCmd -> Intent(this, VariantDetailActivity::class.java).apply {
                // The variant is passed as an id and also as a parcelable inside a nested bundle
                // under "bundle".
                putExtra("variant_id", command.variantId)
                putExtra(
                    "bundle", Bundle().apply { putParcelable("variant", command.variant) })
            }.let { startActivity(it) }
        }
    }

    /**
     * A parcelable category is used directly. Otherwise "category_id" (0 when absent) starts an
     * asynchronous lookup, and CategoryLoadCallback carries on from there.
     */
    override fun loadCategoryFromIntent() {
        // Check category from intent
        val variable = intent.getParcelableExtra<CategoryUIM>("category")
            ?: intent.run {
                val id = getLongExtra("category_id", 0)
                useCaseExecutor.execute(
                    GetCategoryByIdUseCase(),
                    GetCategoryByIdUseCase.GetCategoryByIdRequestValue(id),
                    CategoryLoadCallback(this@CategoryActivity)
                )
                // Leaves loadCategoryFromIntent without binding, since the lookup has not finished
                // yet.
                return
            }
        currentCategory = variable
        bindCategory()
    }

    companion object {
        @JvmStatic
        fun showNotExistDialogFor(activity: CategoryActivity) {
            activity.showCategoryNotExistDialog()
        }

        @JvmStatic
        fun createIntent(context: Context, category: CategoryUIM): Intent =
            Intent(context, CategoryActivity::class.java).putExtra("category", category)

        /**
         * On failure the toast message is null. Actions other than ADD, UPDATE and DELETE also
         * give null.
         */
        private fun updateCartAfterChange(
            success: Boolean,
            type: CartManager.CartAction,
            activity: CategoryActivity,
            cart: CartUIModel
        ) {
            val message = (if (!success) null else when (type) {
                CartManager.CartAction.ADD -> activity.getString(R.string.format_msg_cart_added)
                CartManager.CartAction.UPDATE -> activity.getString(R.string.msg_cart_updated)
                CartManager.CartAction.DELETE -> activity.getString(R.string.msg_cart_deleted)
                else -> null
            })
            activity.showToast(message)
            // The badge always shows the cart's item count. The flag is true only for ADD and
            // UPDATE.
            activity.findViewById<MovableFloatingButton>(R.id.btnCartShortcut).setIndexValue(
                cart.cartItemCount,
                type == CartManager.CartAction.ADD || type == CartManager.CartAction.UPDATE
            )
        }
    }
}
