/*
 * Clickable text span for the checkout screen: tapping it dispatches OpenTermsCmd to the view's
 * presenter, and it is drawn in the blue color resource with no underline.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.presenter.check_out.CheckOutView

class CheckOutLinkSpan(val view: CheckOutView) : ClickableSpan() {
    override fun onClick(textView: View) {
        this.view.presenter
            .dispatch(CheckOutView.OpenTermsCmd())
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(this.view.context, R.color.blue)
        ds.isUnderlineText = false
    }
}
