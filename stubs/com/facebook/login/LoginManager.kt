/*
 * Stand-in for the Facebook SDK's LoginManager (a sign-in service): a login opens the stand-in
 * sign-in screen, and its answer reaches the callback registered on the callback manager.
 */
package com.facebook.login

import android.app.Activity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import standin.SignInActivity

class LoginResult(val accessToken: AccessToken)

class LoginRequest(val permissions: Collection<String>)

class LoginManager {
    var currentAccessToken: AccessToken? = null

    class ActivityStartActivityDelegate(val activity: Activity)

    fun createLoginRequest(permissions: Collection<String>) = LoginRequest(permissions)

    /**
     * The request's permissions are ignored here, unlike the Facebook SDK, which asks the user for
     * them.
     */
    fun startLogin(delegate: ActivityStartActivityDelegate, request: LoginRequest) =
        delegate.activity.startActivityForResult(SignInActivity.intent(delegate.activity, "facebook"), REQUEST_CODE)

    /**
     * A manager not made by CallbackManager.Factory fails with ClassCastException in this stub,
     * where the Facebook SDK throws a FacebookException.
     */
    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        (callbackManager as CallbackManagerImpl).callbacks[REQUEST_CODE] = CallbackManagerImpl.Callback { resultCode, data ->
            val token = data?.getStringExtra(SignInActivity.EXTRA_TOKEN)
            when {
                resultCode != Activity.RESULT_OK -> callback.onCancel()
                token.isNullOrBlank() -> callback.onError(FacebookException("No access token"))
                else -> AccessToken(token).let {
                    currentAccessToken = it
                    callback.onSuccess(LoginResult(it))
                }
            }
            true
        }
    }

    fun logOut() {
        currentAccessToken = null
    }

    companion object {
        const val REQUEST_CODE = 64206
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun isPublishPermission(permission: String) =
            permission.startsWith("publish") || permission.startsWith("manage")
    }
}
