/*
 * Fragment that shows a paged, sorted list of promotions and turns view commands into navigation,
 * keyword searches and promotion selection. loadPromotions requests pages of pageSize items
 * through useCaseExecutor and shares the page, hasMore and promotionCode fields with the command
 * handlers, so a keyword change must reset them before loading. Detail screens open with request
 * code 31, and their result either finishes the host activity or redraws the list. Selections are
 * written to the PromotionSelection companion instance, created on first use.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.AppCompatTextView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.promotion.PromotionPage
import com.dorvevia.sapomarket.presenter.cart.CartActivity
import com.dorvevia.sapomarket.presenter.promotion.ListPromotionView
import com.dorvevia.sapomarket.presenter.promotion_detail.PromotionDetailActivity

@ContentLayout(value = R.layout.fragment_list_promotion)
class PromotionListPresenter: BaseFragment<ListPromotionView>() {
    /**
     * Becomes false when a page returns fewer than pageSize items; while false, loads do nothing
     * until a keyword change resets it.
     */
    private var hasMore = true
    private var promotionCode = ""
    /**
     * Page to request next; page++ sends the current value and advances it before the response
     * arrives.
     */
    private var page = 1
    private val pageSize = 50

    private fun loadPromotions() {
        if (hasMore) {
            useCaseExecutor.execute(LoadPromotionsUseCase(),
                LoadPromotionsUseCase.RequestValues(page++, pageSize, promotionCode),
                object : UseCase.ResponseCallback<Any?>() {
                    override fun onSuccess(pResult: Any?) {
                        // This local page shadows the counter field for the rest of onSuccess.
                        val page = pResult as PromotionPage
                        val promotions = page.promotions
                        val result = promotions.sortedWith(PromotionTransformer())

                        // A full page means more may follow: with pageSize 50, a 50-item page
                        // keeps paging on, while 49 items stops it.
                        hasMore = result.size == pageSize
                        view.apply {
                            val adapter = adapter
                            if (adapter != null) {
                                // The first page replaces the shown list; later pages append to it.
                                if (page.pagination.page == 1) adapter.items.clear()
                                adapter.items.addAll(result)
                                adapter.notifyDataSetChanged()
                                // The empty label tracks the whole accumulated list, not just this
                                // page.
                                if (adapter.items.isNotEmpty()) {
                                    findViewById<AppCompatTextView>(R.id.tvEmpty).hide()
                                } else {
                                    findViewById<AppCompatTextView>(R.id.tvEmpty).show()
                                }
                            }
                        }
                        // Only the first page's response updates the count label.
                        if (page.pagination.page == 1) {
                            val total = page.pagination.total
                            view.findViewById<AppCompatTextView>(R.id.tvPromotionCount).text = "(${total} mã khuyến mại)"
                        }
                    }

                    // the page counter was advanced before the request, so step back on failure
                    override fun onError(pError: UseCaseError?) {
                        --page
                    }
                })
        }
    }

    override fun handleCommand(command: Command) {
        when (command) {
            is NoOpListener -> {
                activity?.onBackPressed()
            }

            is OpenCartCommand -> {
                val cartIntent = Intent(activity, CartActivity::class.java)
                startActivity(cartIntent)
            }

            is ListPromotionView.ChangeTextCmd -> {
                // A new keyword restarts paging at page 1, so the first response clears the old
                // list.
                promotionCode = command.keyword
                hasMore = true
                page = 1
                loadPromotions()
            }

            is ReloadCommand -> {
                // Fetches the next page, or does nothing once hasMore is false.
                loadPromotions()
            }
            is ListPromotionView.ClickPromotion -> {
                activity?.let {
                    val promotionDetail = command.promotion
                    val intent = Intent(it, PromotionDetailActivity::class.java)
                    intent.putExtra("code", promotionDetail);
                    // Request code 31 is matched in onActivityResult.
                    it.startActivityForResult(intent, 31)
                }
            }
            is ListPromotionView.SelectPromotion -> {
                // Comparing with true makes a null isCheck behave like false.
                if (command.isCheck == true) {
                    if (PromotionSelection.Companion.instance == null) {
                        PromotionSelection.Companion.instance = PromotionSelection()
                    }
                    PromotionSelection.Companion.instance!!.select(command.promotion)

                    activity?.finish()
                } else {
                    if (PromotionSelection.Companion.instance == null) {
                        PromotionSelection.Companion.instance = PromotionSelection()
                    }
                    // Unchecking clears the selected promotion and resets its discount to zero.
                    PromotionSelection.Companion.instance!!.select(null)
                    if (PromotionSelection.Companion.instance == null) {
                        PromotionSelection.Companion.instance = PromotionSelection()
                    }
                    PromotionSelection.Companion.instance!!.discount = 0.0
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            // Missing data or a missing extra counts as not applied.
            val apply = data?.getBooleanExtra("apply", false) ?: false
            if (apply) {
                activity?.finish()
            } else {
                view.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Continues paging from the current page instead of restarting.
     */
    override fun reload() {
        loadPromotions()
    }
}
