/*
 * On success, passes the account and token to LoginActivity.handleLoginSuccess. On error, it
 * prints the stack trace, hides the loading indicator and shows the message as an error.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO
import com.dorvevia.sapomarket.presenter.login.LoginActivity

class LoginResponseCallback(private val activity: LoginActivity) : UseCase.ResponseCallback<AccountInfoDTO>() {
    override fun onSuccess(responseValue: AccountInfoDTO) {
        LoginActivity.handleLoginSuccess(activity, responseValue.account, responseValue.token)
    }
    override fun onError(e: UseCaseError) {
        e.printStackTrace()
        activity.hideLoading()
        activity.showMessage(e.message, MessageType.ERROR)
    }
}
