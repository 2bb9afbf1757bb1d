/*
 * Clickable span for the check-out screen: a tap sends ApplyVoucherCmd to the view's presenter.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.presenter.check_out.CheckOutView

class TermsClickSpan(val view: CheckOutView) : ClickableSpan() {
    override fun onClick(textView: View) {
        view.presenter.sendCommand(CheckOutView.ApplyVoucherCmd())
    }

    override fun updateDrawState(ds: TextPaint) {
        // super sets the link colour and underline first, so the two lines below override them
        // with the blue resource and no underline.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(view.context, R.color.blue)
        ds.isUnderlineText = false
    }
}
