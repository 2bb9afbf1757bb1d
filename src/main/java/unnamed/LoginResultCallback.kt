package unnamed

import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import com.dorvevia.sapomarket.presenter.login.LoginActivity

/**
 * Success and error both finish the login activity, and neither path shows a message.
 */
internal class LoginResultCallback(val activity: LoginActivity) : UseCase.Base() {

    override fun onSuccess(data: Any?) {
        val cartInfo = data as CartUIModel?
        activity.finish()
    }

    override fun onError(error: UseCaseError) {
        activity.finish()
    }
}
