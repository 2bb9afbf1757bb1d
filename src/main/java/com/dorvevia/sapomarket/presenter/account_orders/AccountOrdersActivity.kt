/*
 * Shows the account's orders in a tabbed pager and keeps count badges on the first three tabs
 * (ordered, packed, picked). `initStates` creates the pager adapter, hands it to the view, and
 * then starts one count request per status. A `ReloadCommand` from the view refreshes every
 * `BaseFragment` child and repeats the three requests. `updateCount` lets other code push a count
 * straight into the same badge slots.
 */
package com.dorvevia.sapomarket.presenter.account_orders

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.datasource.remote.model.order.OrderPageResponse
import unnamed.BackCommand
import unnamed.BaseFragment
import unnamed.Command
import unnamed.ContentLayout
import unnamed.GetOrderPageUseCase
import unnamed.OrderCountUpdater
import unnamed.OrderTypePagerAdapter
import unnamed.UseCase

@ContentLayout(R.layout.activity_account_orders)
class AccountOrdersActivity : SAActivity<AccountOrdersView>(), OrderCountUpdater{
    /**
     * Created only in `initStates`, so nothing may read it before that call.
     */
    lateinit var pageAdapter : OrderTypePagerAdapter
    override fun initStates() {
        pageAdapter = OrderTypePagerAdapter(supportFragmentManager, lifecycle)
        view.setUpPager(pageAdapter)
        // The three requests run independently, so the badges can update in any order.
        fetchOrderedCount()
        fetchPackedCount()
        fetchPickedCount()
    }

    override fun onCommand(command: Command) {
        when (command) {
            is AccountOrdersView.ReloadCommand -> {
                // Only fragments that are `BaseFragment` instances get `refreshChildren`; the safe
                // cast skips any others.
                supportFragmentManager.fragments.forEach {
                    (it as? BaseFragment<*>)?.let { fragment -> fragment.refreshChildren() }
                }

                // Totals are fetched again because a refresh can change how many orders have each
                // status.
                fetchOrderedCount()
                fetchPackedCount()
                fetchPickedCount()
            }
            is BackCommand ->
                onBackPressed()
        }
    }

    // Requests only the first page; the pagination total is shown as the tab badge
    fun fetchOrderedCount() {
        useCaseExecutor.execute(GetOrderPageUseCase(), GetOrderPageUseCase.RequestValues("ORDERED", 1, 1),
            object : UseCase.Callback<OrderPageResponse> {
                // Only `onSuccess` is overridden here, so nothing in this code touches the badge
                // when a request fails.
                override fun onSuccess(responseValue: OrderPageResponse) {
                    // A total of 0 hides the badge, because `setTabBadge` shows only positive
                    // counts.
                    view.setTabBadge(0, responseValue.pagination.total)
                }
            })
    }

    fun fetchPackedCount() {
        useCaseExecutor.execute(GetOrderPageUseCase(), GetOrderPageUseCase.RequestValues("PACKED", 1, 1),
            object : UseCase.Callback<OrderPageResponse> {
                override fun onSuccess(responseValue: OrderPageResponse) {
                    view.setTabBadge(1, responseValue.pagination.total)
                }
            })
    }

    fun fetchPickedCount() {
        useCaseExecutor.execute(GetOrderPageUseCase(), GetOrderPageUseCase.RequestValues("PICKED", 1, 1),
            object : UseCase.Callback<OrderPageResponse> {
                override fun onSuccess(responseValue: OrderPageResponse) {
                    view.setTabBadge(2, responseValue.pagination.total)
                }
            })
    }

    /**
     * Maps a status string to a tab index and ignores unknown types; for example,
     * `updateCount("PACKED", 3)` shows "3" on tab 1.
     */
    override fun updateCount(type: String, count: Int) {
        when(type){
            "ORDERED" -> view.setTabBadge(0, count)
            "PACKED" -> view.setTabBadge(1, count)
            "PICKED" -> view.setTabBadge(2, count)
        }
    }
}
