/*
 * Wraps Facebook login for one activity. Construction creates a callback manager for this helper
 * and registers a TokenCallback with the shared LoginManager. logIn reports onStart, then starts a
 * read-permission login from the activity. The activity must forward its onActivityResult here,
 * and handleResult passes the result to the callback this manager holds for the request code, or
 * else to the static callback for that code. login, logout and onActivityResult only forward to
 * logIn, logOut and handleResult.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager

class FacebookLoginHelper(activity: Activity, callback: LoginResultCallback?) : BaseActivityHolder(activity, callback) {
    lateinit var mFbCallbackManager: CallbackManager;

    // Every screen that holds this helper gets the Facebook result through it.
    init {
        mFbCallbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(mFbCallbackManager, TokenCallback(this))
    }

    fun login() = logIn()

    fun logout() = logOut()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = handleResult(requestCode, resultCode, data)

    fun logIn() {
        callback?.onStart()
        val loginManager = LoginManager.getInstance()
        // Any publish or manage permission in this list makes the check below throw
        // FacebookException before a login starts.
        val permissions = ViewUtils.listOfValues("public_profile", "email")
        // only read permissions may be requested here
        for (permission in permissions) {
            if (LoginManager.isPublishPermission(permission)) {
                throw FacebookException(String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
                        permission))
            }
        }
        val request = loginManager.createLoginRequest(permissions)
        loginManager.startLogin(LoginManager.ActivityStartActivityDelegate(activity), request)
    }

    fun logOut() {
        LoginManager.getInstance().logOut()
    }

    fun handleResult(requestCode:Int, resultCode:Int, data: Intent?) {
        // The cast relies on CallbackManager.Factory.create returning a CallbackManagerImpl; a
        // request code with no callback here falls through to the static table.
        val registered = (mFbCallbackManager as CallbackManagerImpl).callbacks[requestCode]
        if (registered != null) {
            registered.onActivityResult(resultCode, data)
        } else {
            // fall back to the callbacks registered for all instances
            val staticCallback = synchronized(CallbackManagerImpl::class.java) {
                CallbackManagerImpl.staticCallbacks[requestCode]
            }
            staticCallback?.onActivityResult(resultCode, data)
        }
    }
}
