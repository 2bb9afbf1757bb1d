/*
 * Shows a paged list of orders of one type, fetched 20 at a time through GetOrderPageUseCase into
 * the presenter's adapter. page holds the next page to request, and hasMore stops requests once a
 * short page arrives. readArguments, load-more commands and refreshes all go through loadPage. A
 * page-1 response replaces the adapter's items, toggles the empty view and reports the total to
 * the attached OrderTotalListener. Getting result 3 back from an order's detail screen restarts
 * the list from page 1.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.order.OrderPageResponse
import com.dorvevia.sapomarket.presenter.order_detail.OrderDetailActivity
import com.dorvevia.sapomarket.presenter.order_list.OrderListView

@ContentLayout(R.layout.fragment_order_list)
public class OrderListFragment : BaseFragment<OrderListView>(){
    val pageSize = 20
    var page = 1
    var type: String = ""
    var hasMore = true
    var listener: OrderTotalListener? = null
    override fun readArguments() {
        type = requireArguments().getString("type") ?: ""
        loadPage()
    }

    override fun refreshChildren() {
        super.refreshChildren()
        page = 1
        hasMore = true
        loadPage()
    }

    fun loadPage() {
        if (!hasMore) return
        // page++ sends the current number and advances it at once, so page always names the next
        // page to ask for.
        useCaseExecutor.execute(GetOrderPageUseCase(), GetOrderPageUseCase.Request(type, page++, pageSize), object: UseCase.ResponseCallback<Any?>() {
            override fun onSuccess(result: Any?) {
                var response = result as OrderPageResponse;
                // The first page is judged by the page number in the response, so any page-1
                // response clears the adapter, including after a refresh.
                val isFirstPage = response.pagination.page == 1
                if (isFirstPage) {
                    listener?.onTotalLoaded(type, response.pagination.total)
                }
                val orders = response.orders.toMutableList()

                if (isFirstPage) {
                    presenter.orderAdapter.items.clear();
                    // show the empty view or the list depending on the first page
                    if (orders.size == 0) {
                        ViewUtils.show(presenter.findViewById<LinearLayout>(R.id.viewEmptyOrder))
                        ViewUtils.hide(presenter.findViewById<RecyclerView>(R.id.rcvOrder))
                    } else {
                        ViewUtils.hide(presenter.findViewById<LinearLayout>(R.id.viewEmptyOrder))
                        ViewUtils.show(presenter.findViewById<RecyclerView>(R.id.rcvOrder))
                    }
                }
                presenter.orderAdapter.items.addAll(orders)
                presenter.orderAdapter.notifyDataSetChanged()

                // Example: size 20 with 20 orders keeps hasMore true; 7 orders sets it false, and
                // later loadPage calls return at once.
                hasMore = response.pagination.size == response.orders.size
            }

            // The page counter has already advanced, so it steps back for the page to be asked again.
            override fun onError(e: UseCaseError) {
                page--
                e.message?.let { showError(it) }
            }
        });
    }

    override fun handleCommand(command: Command) {
        if (command is OrderListView.LoadMoreOrdersCmd) {
            loadPage()
        }
        else if (command is OrderListView.ViewDetailOrderCmd) {
            val context = context
            val intent =  if (context == null) null else Intent(context, OrderDetailActivity::class.java).apply {
                putExtra("order_id", command.order.id)
            };
            // Request code 10 is the one onActivityResult checks.
            startActivityForResult(intent, 10);
        }
    }

    override fun onPause() {
        super.onPause()
        "$type pause"
    }

    override fun onResume() {
        super.onResume()
        "$type resume"
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 3 for request 10 reloads the list from page 1.
        if (requestCode == 10 && resultCode == 3) {
            refreshChildren()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is held only while attached; onDetach clears it, so a load that finishes
        // later skips the total report.
        if (context is OrderTotalListener) {
            listener = context
        }
    }
}
