/*
 * Passes Facebook login events to LoginActivity. Start shows loading, while cancel and error hide
 * it, and error also shows a message. On success the token goes to
 * LoginActivity.loginWithFacebook, and loading is not hidden here.
 */
package unnamed

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.presenter.login.LoginActivity

class LoginFacebookCallback(private val activity: LoginActivity):
    LoginListener {
    override fun onError(exp: Exception) {
        activity.hideLoading()
        activity.showMessage(activity.getString(R.string.err_login_fb),Severity.ERROR)
    }

    override fun onSuccess(token: String) {
        LoginActivity.loginWithFacebook(activity, token)
    }

    override fun onCancel() {
        activity.hideLoading()
    }

    override fun onStart() {
        activity.showLoading()
    }

}
