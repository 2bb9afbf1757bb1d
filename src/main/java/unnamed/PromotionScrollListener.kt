/*
 * When the endless scroll listener asks for more, sends a LoadMoreCommand through the view's
 * commands channel, ignoring the page number.
 */
package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.presenter.promotion.ListPromotionView

class PromotionScrollListener(private val view: ListPromotionView, manager: LinearLayoutManager) :
    EndlessScrollListener(manager) {
    override fun onLoadMore(page: Int, recyclerView: RecyclerView) {
        view.commands.send(LoadMoreCommand())
    }
}
