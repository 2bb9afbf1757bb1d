/* Stand-in for the Facebook SDK's core types that the login code calls (a sign-in service). */
package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

open class FacebookException(message: String?) : RuntimeException(message)

class AccessToken(val token: String)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)

    fun onCancel()

    fun onError(error: FacebookException)
}

/** Routes an activity result to the callback registered for its request code. */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic
        fun create(): CallbackManager = CallbackManagerImpl()
    }
}
