/*
 * Reports the outcome of a password reset on a ResetPasswordFragment. On success it shows a
 * message and, if the fragment still has an activity, goes back after 300 ms. On error it shows
 * the error's message, or a generic one when that is null.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import com.dorvevia.sapomarket.R

internal class ResetPasswordCallback(private val owner: ResetPasswordFragment) :
    UseCase.ResponseCallback<Unit>() {
    override fun onSuccess(data: Unit?) {

        val message = owner.getString(R.string.success_reset_pwd)

        owner.showMessage(message, Severity.SUCCESS)



        if (owner.getActivity() != null) {

            Handler(Looper.getMainLooper()).postDelayed({ goBack(owner) },

                300
            )
        }
    }

    override fun onError(e: UseCaseError) {
        var message = e.message
        if (message == null) {
            message = owner.getString(R.string.err_common)
        }

        owner.showError(message)
    }

    companion object {
        /**
         * The activity is checked again because the fragment may have lost it during the delay.
         */
        private fun goBack(owner: ResetPasswordFragment) {
            val activity: ComponentActivity? = owner.getActivity()
            if (activity != null) {
                activity.onBackPressed()
            }
        }
    }
}
