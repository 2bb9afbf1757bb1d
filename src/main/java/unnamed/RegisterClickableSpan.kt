/*
 * Clickable text span for the register screen that sends a terms-of-use command to the presenter
 * when tapped.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.presenter.register.RegisterView

class RegisterClickableSpan(val registerView: RegisterView) : ClickableSpan() {
    override fun onClick(textView: View) {
        registerView.presenter.execute(RegisterView.TermsOfUseCommand())
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(registerView.context, R.color.blue)
        // Keeps the default link styling but makes it blue and removes the underline.
        ds.isUnderlineText = false
    }
}
