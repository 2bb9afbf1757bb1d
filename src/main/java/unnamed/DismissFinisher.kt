package unnamed

import android.content.DialogInterface
import com.dorvevia.sapomarket.presenter.check_out.CheckOutActivity

class DismissFinisher( val activity : CheckOutActivity) : DialogInterface.OnDismissListener
{
	/**
	 * This method will be invoked when the dialog is dismissed.
	 *
	 * @param dialog The dialog that was dismissed will be passed into the
	 * method.
	 */
	override fun onDismiss(dialog : DialogInterface?)
	{
		// The dialog argument is ignored, so any dismissal, even with null, ends checkout.
		activity.finishAfterTransition()
	}
}
