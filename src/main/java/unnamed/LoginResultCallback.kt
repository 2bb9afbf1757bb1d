package unnamed

import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import android.app.Activity

/**
 * Success and error both finish the sign-in activity, and neither path shows a message.
 */
internal class PostSignInCallback(val activity: Activity) : UseCase.Base() {

    override fun onSuccess(data: Any?) {
        val cartInfo = data as CartUIModel?
        activity.finish()
    }

    override fun onError(error: UseCaseError) {
        activity.finish()
    }
}
