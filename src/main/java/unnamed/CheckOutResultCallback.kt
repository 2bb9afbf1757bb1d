/*
 * Handles the outcome of a checkout submission for CheckOutActivity, hiding the submit loading
 * indicator first in both cases. On success it sets RESULT_OK and shows a non-cancelable dialog
 * with two choices: open the new order, or go back home. On error it shows an error message.
 */
package unnamed

import android.app.Activity
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.cart.response.OrderDetail
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity

class CheckOutResultCallback(private val activity: CheckOutActivity): UseCase.ResponseCallback<Any>() {
    override fun onSuccess(responseValue: Any) {
        // The cast expects the use case to deliver an OrderDetail; any other type throws
        // ClassCastException.
        val orderDetail = responseValue as OrderDetail
        CheckOutActivity.getView(activity).hideSubmitLoading()
        with(activity){
            activity.setResult(Activity.RESULT_OK)
            // The new order's id goes to the first button's listener so it can navigate to that
            // order.
            activity.showMessageDialog(
                icon = R.drawable.ic_success_checkout,
                title = getString(R.string.title_success_checkout),
                msg = getString(R.string.success_checkout),
                firstButton = getString(R.string.check_order_detail),
                secondButton = getString(R.string.back_to_home),
                thirdButton = null,
                okListener = NavigateToOrderListener(activity,orderDetail.id),
                secondListener = BackToHomeListener(activity),
                thirdListener = null,
                color = null,
                cancelable = false,
                dismissListener = DismissFinisher(activity),
                tag = "checkout_success"
            )
        }
    }

    override fun onError(e: UseCaseError) {
        CheckOutActivity.getView(activity).hideSubmitLoading()
        // Falls back to the generic error string when the error carries no message.
        activity.showMessage(e.message?:activity.getString(R.string.err_common),Severity.ERROR)
    }

}
