/*
 * Applies a chosen reason pair to a CancelReasonDialog. It stores the pair as selectedReason,
 * shows its second string in tvReason, hides both empty-field error views and dismisses the reason
 * popup.
 */
package unnamed

import kotlin.Pair
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dorvevia.sapomarket.R

class ReasonUpdater(@JvmField val owner: CancelReasonDialog) :
    (Pair<String, String>) -> Unit {
    override fun invoke(reason: Pair<String, String>) {
        owner.selectedReason = reason
        (owner.view?.findViewById<View>(R.id.tvReason) as AppCompatTextView).text = reason.second
        owner.view?.findViewById<View>(R.id.tvErrEmptyReason)?.gone()
        owner.view?.findViewById<View>(R.id.tvErrEmptyDetail)?.gone()
        owner.reasonPopup?.dismiss()
    }
}
