/*
 * Relays sign-in events to a LoginActivity: start shows loading, cancel hides it, an error hides
 * it and shows an error message, and a received token goes to loginWithGoogle.
 */
package unnamed

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.presenter.login.LoginActivity

class GoogleLoginListener(val activity: LoginActivity) :
    LoginResultCallback {
    override fun onError(e: Exception) {
        activity.hideLoading()
        activity.showMessage(
            activity.getString(R.string.err_login_fb),
            Severity.ERROR
        )
    }

    override fun onTokenReceived(token: String) {
        LoginActivity.loginWithGoogle(activity, token)
    }

    override fun onCancel() {
        activity.hideLoading()
    }

    override fun onStart() {
        activity.showLoading()
    }
}
