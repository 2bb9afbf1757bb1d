/*
 * Handles a checkout message dialog button by dismissing the dialog and then hiding the submit
 * loading indicator.
 */
package unnamed

import android.view.View
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity

class CheckOutConfirmListener(private val activity: CheckOutActivity) : MessageDialogFragment.ButtonClickListener {
    override fun onClick(dialog: MessageDialogFragment, view: View) {
        dialog.dismiss()
        CheckOutActivity.getView(activity).hideSubmitLoading()
    }
}
