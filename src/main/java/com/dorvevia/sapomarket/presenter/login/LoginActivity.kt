/*
 * Runs the login screen, which offers phone-and-password login, Facebook, Google and an SSO
 * screen; each path ends in LoginUseCase with its own callback. Commands from LoginView arrive in
 * handleCommand, which either validates input or starts a provider flow. Activity results come
 * back through onActivityResult to the matching helper. The companion functions let those
 * callbacks start the next step, and onLoginSuccess stores the token and account before account
 * info is loaded. The helpers are created in onCreate, and their callbacks are cleared in
 * onDestroy.
 */
package com.dorvevia.sapomarket.presenter.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO
import com.dorvevia.sapomarket.domain.model.account.Account
import com.dorvevia.sapomarket.presenter.register.RegisterActivity
import com.dorvevia.sapomarket.presenter.sso.SapoSSOActivity
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import unnamed.AccountInfoUseCase
import unnamed.BaseFragment
import unnamed.Command
import unnamed.ContentLayout
import unnamed.DomainLoginCallback
import unnamed.DomainLoginCmd
import unnamed.FacebookLoginCmd
import unnamed.FacebookLoginHelper
import unnamed.ForgotPasswordCmd
import unnamed.ForgotPasswordFragment
import unnamed.GoogleLoginCallback
import unnamed.GoogleLoginCmd
import unnamed.GoogleLoginHelper
import unnamed.GoogleLoginListener
import unnamed.LoginCallback
import unnamed.LoginFacebookCallback
import unnamed.LoginProvider
import unnamed.LoginResponseCallback
import unnamed.LoginUseCase
import unnamed.NoOpListener
import unnamed.OpenRegisterCmd
import unnamed.PostSignInCallback
import unnamed.SocialLoginProvider
import unnamed.SocialRegisterFragment
import unnamed.SsoLoginHelper
import unnamed.SsoLoginListener
import unnamed.TokenCallback
import unnamed.addFragment
import java.util.regex.Pattern

@ContentLayout(R.layout.activity_login)
class LoginActivity : SAActivity<LoginView>(), SocialRegisterFragment.Listener {

    /**
     * Attaching the social registration fragment logs out both the Facebook and Google helpers;
     * attaching any other fragment changes nothing here.
     */
    override fun attachFragment(fragment: BaseFragment<*>) {
        if (fragment is SocialRegisterFragment) {
            fbLogin.logOut()
            googleLogin.logOut()
        }
    }

    /**
     * Token and account are stored before AccountInfoUseCase runs; its result goes to
     * PostSignInCallback.
     */
    fun onLoginSuccess(account: Account, accessToken: String) {
        SAApplication.getDataStore().saveToken(accessToken)
        SAApplication.getDataStore().saveAccount(account)
        useCaseExecutor.execute(AccountInfoUseCase(), null, PostSignInCallback(this))
    }

    override fun onAccountInfoReceived(accountInfoDTO: AccountInfoDTO) {
        // Delegates to onLoginSuccess with the account and token carried in the DTO.
        onLoginSuccess(accountInfoDTO.account, accountInfoDTO.token)
    }

    lateinit var fbLogin: FacebookLoginHelper
    lateinit var googleLogin: GoogleLoginHelper
    lateinit var ssoLogin: SsoLoginHelper

    /**
     * Every result is first offered to the Facebook and Google helpers, whatever its request code.
     * Only then are the SSO code (96) and the registration code (2) checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fbLogin.handleResult(requestCode, resultCode, data)
        googleLogin.handleResult(requestCode, resultCode, data)
        // result of the SSO screen
        if (requestCode == 96) {
            // Only RESULT_OK with a non-blank sso_code extra counts as success. A missing intent,
            // a blank code or any other result code reports a cancel.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    ssoLogin.callback?.onCancel()
                } else {
                    val ssoCode = data.getStringExtra("sso_code")
                    if (ssoCode.isNullOrBlank()) {
                        ssoLogin.callback?.onCancel()
                    } else {
                        ssoLogin.callback?.onSuccess(ssoCode)
                    }
                }
            } else {
                ssoLogin.callback?.onCancel()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
        // Code 2 belongs to the RegisterActivity launched for OpenRegisterCmd; a successful
        // registration closes this screen too.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fbLogin = FacebookLoginHelper(this, LoginFacebookCallback(this))

        // The callback manager must be set on the helper before the next line registers it with
        // LoginManager.
        fbLogin.mFbCallbackManager = CallbackManager.Factory.create()

        LoginManager.getInstance().registerCallback(fbLogin.mFbCallbackManager, TokenCallback(fbLogin))

        // The client id kept by this helper is read back below to request a Google ID token.
        googleLogin = GoogleLoginHelper(this,
            GoogleLoginListener(this),
            "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(googleLogin.clientId)
            .build()
        googleLogin.client = GoogleSignIn.getClient(googleLogin.activity, gso)

        ssoLogin = SsoLoginHelper(this, SsoLoginListener(this))

        // Clears all WebView cookies each time the screen is created; passing null means there is
        // no completion callback.
        CookieManager.getInstance().removeAllCookies(null)
    }

    /**
     * The callbacks are cleared so that results arriving after destruction reach nothing through
     * the safe calls in onActivityResult.
     */
    override fun onDestroy() {
        super.onDestroy()
        fbLogin.callback = null
        googleLogin.callback = null
        ssoLogin.callback = null
    }

    override fun onNothing() {
    }

    override fun handleCommand(command: Command) {
        when (command) {
            is OpenRegisterCmd -> {
                // Register is started for result with code 2, and the login fields are emptied at
                // once.
                startActivityForResult(Intent(this, RegisterActivity::class.java), 2)
                findViewById<TextInputEditText>(R.id.edtUsername).setText("")
                findViewById<TextInputEditText>(R.id.edtPassword).setText("")
            }
            is DomainLoginCmd -> {
                // Only the first failing check sets an error, in this order: empty phone, then
                // empty password, then phone format.
                var check = true
                val phone = command.phone
                val password = command.password
                if (phone.isNullOrBlank()) {
                    mvpView.findViewById<TextInputLayout>(R.id.tilUsername).error = mvpView.context.getString(R.string.err_empty_phone)
                    check = false
                } else if (password.isNullOrBlank()) {
                    mvpView.findViewById<TextInputLayout>(R.id.tilPassword).error = mvpView.context.getString(R.string.err_empty_pwd)
                    check = false
                } else if (phone.isNullOrBlank() || !Pattern.matches("[0][0-9]{9}\$", phone)) {
                    mvpView.findViewById<TextInputLayout>(R.id.tilUsername).error = mvpView.context.getString(R.string.err_invalid_phone)
                    check = false
                }
                if (check) {
                    // The button shows loading before the request starts. The request sends the
                    // phone and password with a null providerId and LoginProvider.DOMAIN.
                    mvpView.findViewById<LoadingButton>(R.id.btnLogin).startLoading()
                    useCaseExecutor.execute(LoginUseCase(),
                        LoginUseCase.Params(phone, password, null, LoginProvider.DOMAIN),
                        DomainLoginCallback(this))
                }
            }
            is ForgotPasswordCmd -> {
                // The fragment gets an empty arguments Bundle before the transaction is committed.
                addFragment(fragment = ForgotPasswordFragment().apply {
                    arguments = Bundle()
                }).commit()
            }
            is FacebookLoginCmd -> {
                fbLogin.logIn()
            }
            is GoogleLoginCmd -> {
                googleLogin.logIn()
            }
            is NoOpListener -> {
                ssoLogin.callback?.onStart()
                ssoLogin.activity.startActivityForResult(Intent(ssoLogin.activity, SapoSSOActivity::class.java), 96)
            }
        }
    }

    companion object {
        @JvmStatic
        fun showLoginFragment(
            activity: LoginActivity,
            email: String,
            provider: SocialLoginProvider
        ) {
            activity.addFragment(fragment = SocialRegisterFragment.newInstance(provider, email)).commit()
        }

        @JvmStatic
        fun handleLoginSuccess(activity: LoginActivity, account: Account, accessToken: String) {
            activity.onLoginSuccess(account, accessToken)
        }

        /**
         * Social logins send only a providerId and a provider type. The Facebook and Google
         * callbacks also receive the providerId; the SSO callback does not.
         */
        @JvmStatic
        fun loginWithSapo(activity: LoginActivity, providerId: String) {
            activity.useCaseExecutor.execute(LoginUseCase(),
                LoginUseCase.Params(null, null, providerId, LoginProvider.SAPO),
                LoginResponseCallback(activity))
        }

        @JvmStatic
        fun loginWithFacebook(activity: LoginActivity, providerId: String) {
            activity.useCaseExecutor.execute(LoginUseCase(),
                LoginUseCase.Params(null, null, providerId, LoginProvider.FACEBOOK),
                LoginCallback(activity, providerId))
        }

        @JvmStatic
        fun loginWithGoogle(activity: LoginActivity, providerId: String) {
            activity.useCaseExecutor.execute(LoginUseCase(),
                LoginUseCase.Params(null, null, providerId, LoginProvider.GOOGLE),
                GoogleLoginCallback(activity, providerId))
        }
    }
}
