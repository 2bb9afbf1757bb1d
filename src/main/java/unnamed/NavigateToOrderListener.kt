/*
 * Button handler that closes the dialog and restarts at MainActivity with action "order" and the
 * order id as the "order_id" extra. NEW_TASK with CLEAR_TASK clears the existing task, checkout
 * included, and overridePendingTransition(0, 0) turns off the switch animation.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity
import com.dorvevia.sapomarket.presenter.main.MainActivity

class NavigateToOrderListener(val activity: CheckOutActivity, val orderId: Long) : MessageDialogFragment.ButtonClickListener {

    override fun onClick(dialog: MessageDialogFragment, view: View) {
        dialog.dismiss()
        val context: Activity = activity
        val orderId = this.orderId
        val intent = Intent(context, MainActivity::class.java)
        intent.action = "order"
        intent.putExtra("order_id", orderId)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        context.startActivity(intent)
        activity.overridePendingTransition(0, 0)
        activity.finishAfterTransition()
    }
}
