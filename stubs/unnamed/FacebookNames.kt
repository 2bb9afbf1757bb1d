/* Stand-in: the short names under which the decompiled code knows the Facebook SDK's login types. */
package unnamed

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

typealias ku = LoginResult
typealias mn = FacebookException

/** FacebookCallback<LoginResult> with its success and error under the short names a and b. */
interface kn : FacebookCallback<LoginResult> {
    fun a(content: Any?)

    fun b(error: mn)

    override fun onSuccess(result: LoginResult) = a(result)

    override fun onError(error: FacebookException) = b(error)
}
