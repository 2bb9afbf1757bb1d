/*
 * Handles the registration use case result for RegisterActivity, either finishing the login or
 * handling the error.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO
import com.dorvevia.sapomarket.presenter.register.RegisterActivity

/**
 * The provider defaults to FACEBOOK when none is given.
 */
open class RegisterResultCallback(val activity: RegisterActivity, val email: String, val provider: SocialLoginProvider = SocialLoginProvider.FACEBOOK) : UseCase.Base() {

    override fun onSuccess(data: Any?) {
        // The cast does not allow null, so a null result throws here.
        val accountInfoDTO = data as AccountInfoDTO
        accountInfoDTO.let {
            RegisterActivity.finishLogin(activity, it.account, it.token)
        }
    }

    override fun onError(error: UseCaseError) {
        activity.hideLoading()
        // A 401 from the API opens the registration fragment with the email and provider instead
        // of showing the error; any other failure shows its message.
        if (error.cause is ApiException && (error.cause as ApiException).code == 401) {
            RegisterActivity.showFragment(activity, email, provider)
            return
        }

        activity.showMessage(error.message, Severity.ERROR)
    }
}
