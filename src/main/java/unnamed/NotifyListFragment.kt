/*
 * Loads a paged notification list of one type. It restarts from page one on each refresh and
 * fetches the next page on a load-more command. The loader and its callback share the page counter
 * and the hasMore flag: a request reads the page and then advances it, a success decides whether
 * more pages may follow, and an error steps the counter back.
 */
package unnamed

import androidx.appcompat.widget.AppCompatTextView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.order.OrderPageResponse
import com.dorvevia.sapomarket.presenter.notify_list.NotifyListView

@ContentLayout(R.layout.fragment_notify_list)
class NotifyListFragment : BaseFragment<NotifyListView>() {
    var page: Int = 1
    val pageSize: Int = 20
    var type: String = ""
    var hasMore: Boolean = true
    override fun refreshChildren() {
        super.refreshChildren()
        page = 1
        hasMore = true
        loadNextPage()
    }

    fun loadNextPage() {
        if (!hasMore) return
        useCaseExecutor.execute(
            NotifyListUseCase(),
            NotifyListUseCase.RequestValues(type, page++, pageSize),
            object : UseCase.ResponseCallback<OrderPageResponse>() {
                override fun onSuccess(result: OrderPageResponse) {
                    val pagination = result.pagination
                    // When the order count equals pagination.size, hasMore stays true, so 20
                    // orders of 20 allow another load while 7 stop further loads.
                    hasMore = pagination.size == result.orders.size
                }

                // The page counter has already advanced, so it steps back for the page to be asked again.
                override fun onError(e: UseCaseError) {
                    page--
                    e.message?.let { showError(it) }
                }

            }
        )
    }

    override fun handleCommand(command: Command) {
        when (command) {
            is LoadMoreCmd -> loadNextPage()
        }
    }

    override fun bindArguments() {
        // A missing type defaults to system, which also selects the text shown for an empty list.
        type = requireArguments().getString("type") ?: "system"
        if (type == "system") {
            view!!.findViewById<AppCompatTextView>(R.id.tvEmpty).text =
                "Bạn chưa có thông báo từ hệ thống"
        } else {
            view!!.findViewById<AppCompatTextView>(R.id.tvEmpty).text =
                "Bạn chưa có ưu đãi nào từ Acme Store"
        }

    }
}
