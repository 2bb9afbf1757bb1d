package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.presenter.register.RegisterView

class RegisterLinkSpan(val view: RegisterView) : ClickableSpan() {
    override fun onClick(textView: View) {
        // Tapping the link sends the privacy policy command to the presenter.
        view.presenter.execute(RegisterView.PrivacyPolicyCommand())
    }

    override fun updateDrawState(ds: TextPaint) {
        // Base styling comes first so the colour and underline settings below override it.
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(view.context, R.color.blue)
        ds.isUnderlineText = false
    }
}
