/*
 * Asks OrderDetailActivity to cancel the order with the reason and detail from the dialog, then
 * dismisses the dialog.
 */
package unnamed

import androidx.fragment.app.DialogFragment
import com.dorvevia.sapomarket.presenter.order_detail.OrderDetailActivity

class OrderCancelCallback(private val activity: OrderDetailActivity) : Function3<DialogFragment, String, String, Unit> {
    override fun invoke(dialog: DialogFragment, reason: String, detail: String) {
        activity.cancelOrder(reason, detail)
        dialog.dismiss()
    }
}
