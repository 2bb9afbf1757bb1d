/*
 * Turns a login use case result into activity updates: success passes account and token to
 * LoginActivity, while an error hides loading and then either returns a 401 with credential and
 * method or shows the message.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO
import com.dorvevia.sapomarket.presenter.login.LoginActivity

open class LoginCallback(val activity: LoginActivity, val credential: String, val method: LoginMethod = LoginMethod.FACEBOOK) : UseCase.ResponseCallback<AccountInfoDTO>() {

    override fun onSuccess(responseValue: AccountInfoDTO) {
        LoginActivity.handleLoginSuccess(activity, responseValue.account, responseValue.token)
    }

    override fun onError(error: UseCaseError) {
        activity.hideLoading()
        val cause = error.cause
        // An unauthorized response is handed back to the activity for the Facebook flow
        if (cause is ApiException && cause.code == 401) {
            LoginActivity.handleUnauthorized(activity, credential, method)
            return
        }
        // Any other failure, including a cause that is not an ApiException, is shown as an error.
        activity.showMessage(error.message, MessageType.ERROR)
    }
}
