/*
 * Order screens' server calls and the objects that carry their results to the screen. The use
 * cases fetch one page of orders in a status, or one order's detail. Each call sends the stored
 * token as a bearer header. The callbacks run on the order-detail activity: they clear its loading
 * state, then bind the order or show the error text. OrderCountMapper and OrderTotalListener carry
 * a list's server-side total to its host. ReasonAdapter shows cancel reasons as code-to-text pairs
 * and hands back the one tapped.
 */
package unnamed

import kotlin.Pair
import android.view.View
import android.widget.TextView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.datasource.remote.model.cart.response.OrderDetail
import com.dorvevia.sapomarket.datasource.remote.model.order.OrderPageResponse
import com.dorvevia.sapomarket.presenter.order_detail.OrderDetailActivity

/**
 * A null or empty stored token throws MissingTokenException before any request is built. The use
 * case then fails with that exception instead of sending a call without a token.
 */
private fun bearer(): String {
    val token = SAApplication.getDataStore().getToken()
    if (token.isNullOrEmpty()) throw MissingTokenException()
    return "Bearer $token"
}

/** One page of the orders in one status. */
class GetOrderPageUseCase : UseCase<GetOrderPageUseCase.RequestValues, OrderPageResponse>() {
    open class RequestValues(val type: String, val page: Int, val size: Int) : UseCase.RequestValues

    class Request(type: String, page: Int, size: Int) : RequestValues(type, page, size)

    /**
     * bearer() is evaluated first, so a missing token throws before fetchOrders runs. The status
     * goes as a one-element array, and the { it } mapper returns the response unchanged.
     */
    override fun execute(requestValues: RequestValues): OrderPageResponse = call(
        shopService.fetchOrders(bearer(), arrayOf(requestValues.type), requestValues.page, requestValues.size)
    ) { it }
}

/** The number of orders the server counts for the request, whatever the page size. */
object OrderCountMapper : (OrderPageResponse) -> Int {
    /**
     * Reads pagination.total rather than counting the page's items, so a page of 20 out of 57
     * matching orders yields 57.
     */
    override fun invoke(response: OrderPageResponse) = response.pagination.total
}

/** A host told each list's total when its first page arrives. */
interface OrderTotalListener {
    /**
     * The default forwards to updateCount, so an implementer supplies only updateCount and both
     * names reach it.
     */
    fun onTotalLoaded(type: String, total: Int) = updateCount(type, total)

    fun updateCount(type: String, count: Int)
}

typealias OrderCountUpdater = OrderTotalListener

/** One order with its lines and references. */
class GetOrderUseCase : UseCase<GetOrderUseCase.GetOrderRequestValue, OrderDetail>() {
    data class GetOrderRequestValue(val orderId: Long) : RequestValues

    override fun execute(requestValues: GetOrderRequestValue): OrderDetail =
        call(shopService.getOrderDetail(bearer(), requestValues.orderId), OrderDetailIdentity)
}

/**
 * Both paths hide the loading indicator before touching the view, so it is cleared whether the
 * call succeeds or fails.
 */
class GetOrderCallback(private val activity: OrderDetailActivity) : UseCase.ResponseCallback<OrderDetail>() {
    override fun onSuccess(response: OrderDetail) {
        activity.hideLoading()
        activity.view.bindOrderDetail(response)
    }

    override fun onError(error: UseCaseError) {
        activity.hideLoading()
        activity.showMessage(error.message, Severity.ERROR)
    }
}

/** Shows the cancelled order; result 3 has the order list reload. */
class CancelOrderCallback(private val activity: OrderDetailActivity) : UseCase.ResponseCallback<Any>() {
    /**
     * The cancel call answers with the updated order, which is bound over the old one after the
     * button's spinner stops. Setting the result code here makes it the result whenever the
     * activity later finishes.
     */
    override fun onSuccess(response: Any) {
        activity.view.findViewById<LoadingButton>(R.id.btnCancelOrder).stopLoading()
        activity.view.bindOrderDetail(response as OrderDetail)
        activity.setResult(3)
    }

    override fun onError(error: UseCaseError) {
        activity.view.findViewById<LoadingButton>(R.id.btnCancelOrder).stopLoading()
        activity.showMessage(error.message, Severity.ERROR)
    }
}

/** The cancel reasons, code to text; a tap hands the pair on. */
class ReasonAdapter(private val onPick: (Pair<String, String>) -> Unit) : BaseAdapter() {
    override fun createViewHolder(viewType: Int): BaseViewHolder<*> =
        object : BaseViewHolder<Pair<String, String>>(R.layout.item_text) {
            override fun bindView(view: View, data: Pair<String, String>) {
                (view as TextView).text = data.second
            }

            override fun bindActions(itemView: View) {
                // adapterPosition is read when the row is tapped, not when it is bound, so the
                // pair handed on matches the row's current position. A null item calls nothing.
                itemView.setOnClickListener { getItem(adapterPosition)?.let(onPick) }
            }
        }
}
