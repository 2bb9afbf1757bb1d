/*
 * Stand-in for Google Sign-In (play-services-auth; a sign-in service): the client's sign-in
 * intent opens the stand-in sign-in screen, whose token becomes the account's id token.
 */
package com.google.android.gms.auth.api.signin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import standin.SignInActivity

class GoogleSignInOptions private constructor(val idTokenClientId: String?) {
    class Builder(options: GoogleSignInOptions) {
        private var clientId = options.idTokenClientId

        fun requestEmail() = this

        fun requestIdToken(serverClientId: String) = apply { clientId = serverClientId }

        fun build() = GoogleSignInOptions(clientId)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(null)
    }
}

class GoogleSignInAccount(val idToken: String?)

class GoogleSignInClient(private val activity: Activity, val options: GoogleSignInOptions) {
    val signInIntent: Intent get() = SignInActivity.intent(activity, "google")

    fun signOut(): Task<Unit> = Task(Unit, null)
}

object GoogleSignIn {
    /** The cancel status of a sign-in that gave no account. */
    private const val SIGN_IN_CANCELLED = 12501

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity, options)

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val token = data?.getStringExtra(SignInActivity.EXTRA_TOKEN)
        return if (token.isNullOrBlank()) Task(null, ApiException(SIGN_IN_CANCELLED))
        else Task(GoogleSignInAccount(token), null)
    }
}
