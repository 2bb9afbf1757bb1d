/*
 * Connects login results to LoginActivity: start shows loading, cancel and error hide it, error
 * also shows the err_login_fb message, and a received token goes to loginWithSapo.
 */
package unnamed

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.presenter.login.LoginActivity

class SsoLoginListener(val activity: LoginActivity): LoginResultCallback {
    override fun onError(e: Exception) {
        activity.hideLoading()
        activity.showMessage(activity.getString(R.string.err_login_fb), Severity.ERROR);
    }

    override fun onToken(token: String) {
        LoginActivity.loginWithSapo(activity, token);
    }

    override fun onCancel() {
        activity.hideLoading()
    }

    override fun onStart() {
        activity.showLoading()
    }
}
