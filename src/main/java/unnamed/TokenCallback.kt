package unnamed

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

/**
 * A callback to receive the result of the exchange
 * on the client for an authorization token
 */
class TokenCallback(val holder: TokenOwner) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        holder.loginListener?.onSuccess(result.accessToken.token)
    }

    override fun onError(error: FacebookException) {
        holder.loginListener?.onError(error)
    }

    override fun onCancel() {
        holder.loginListener?.onCancel()
    }
}
