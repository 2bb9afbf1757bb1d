/*
 * Runs the sign-up screen: it receives Commands dispatched by RegisterView and checks phone,
 * password and sale code for phone registration. It also starts Facebook or Google sign-in through
 * two helpers created in onCreate. Social tokens go to LoginUseCase through the companion
 * functions, while phone registration goes to RegisterUseCase with DomainLoginResultCallback. Both
 * onRegistered and finishLogin end in saveSession, which marks the result OK, stores account and
 * token, then requests account info. The helpers must be assigned before any command, fragment
 * attach or activity result uses them, since both are lateinit and used without checks.
 */
package com.dorvevia.sapomarket.presenter.register

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO
import com.dorvevia.sapomarket.domain.model.account.Account
import com.dorvevia.sapomarket.presenter.register.RegisterView.BackCommand
import com.dorvevia.sapomarket.presenter.register.RegisterView.DomainRegisterCmd
import com.dorvevia.sapomarket.presenter.register.RegisterView.FacebookLoginCommand
import com.dorvevia.sapomarket.presenter.register.RegisterView.GoogleLoginCommand
import com.dorvevia.sapomarket.presenter.register.RegisterView.PrivacyPolicyCommand
import com.dorvevia.sapomarket.presenter.register.RegisterView.TermsOfUseCommand
import com.google.android.material.textfield.TextInputLayout
import unnamed.AccountInfoUseCase
import unnamed.BaseFragment
import unnamed.Command
import unnamed.ContentLayout
import unnamed.DomainLoginResultCallback
import unnamed.GoogleLoginHelper
import unnamed.GoogleResultCallback
import unnamed.LoginProvider
import unnamed.LoginResultCallback
import unnamed.LoginUseCase
import unnamed.MessageType
import unnamed.PostSignInCallback
import unnamed.RegisterResultCallback
import unnamed.RegisterUseCase
import unnamed.SocialLoginFragment
import unnamed.SocialLoginProvider
import unnamed.TokenOwner
import unnamed.replaceFragment
import java.util.regex.Pattern

@ContentLayout(R.layout.activity_register)
class RegisterActivity : SAActivity<RegisterView>(), SocialLoginFragment.Callback {
    /**
     * Calls logout on both helpers whenever a SocialLoginFragment is attached; any other fragment
     * type is ignored.
     */
    override fun onFragmentAttached(fragment: BaseFragment<*>) {
        if (fragment is SocialLoginFragment) {
            fbLogin.logout()
            googleLogin.logout()
        }
    }

    /**
     * Both are assigned in onCreate after super.onCreate; any call that reaches them before those
     * assignments throws UninitializedPropertyAccessException.
     */
    lateinit var fbLogin: TokenOwner
    lateinit var googleLogin: GoogleLoginHelper

    /**
     * Called with the account and token returned from registration and passes both straight to
     * saveSession.
     */
    override fun onRegistered(accountInfoDTO: AccountInfoDTO) {
        saveSession(accountInfoDTO.account, accountInfoDTO.token)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Facebook callbacks: onStart shows loading, cancel and error hide it, and a token on
        // success is exchanged through loginWithFacebook.
        fbLogin = TokenOwner(this, object : LoginResultCallback {
            override fun onError(exception: Exception) {
                hideLoading()
                showMessage(getString(R.string.err_login_fb), MessageType.ERROR)
            }

            override fun onSuccess(token: String) {
                loginWithFacebook(this@RegisterActivity, token)
            }

            override fun onCancel() {
                hideLoading()
            }

            override fun onStart() {
                showLoading()
            }
        })

        // Google callbacks follow the same shape as the Facebook ones, but a token on success goes
        // to loginWithGoogle instead.
        googleLogin = GoogleLoginHelper(this, object : LoginResultCallback {
            override fun onError(exception: Exception) {
                hideLoading()
                showMessage(getString(R.string.err_login_fb), MessageType.ERROR)
            }

            override fun onSuccess(token: String) {
                loginWithGoogle(this@RegisterActivity, token)
            }

            override fun onCancel() {
                hideLoading()
            }

            override fun onStart() {
                showLoading()
            }
        }, "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")

    }

    /**
     * Dispatches on the command's runtime type; a command matching none of the branches is
     * ignored.
     */
    override fun onCommand(command: Command) {
        if (command is BackCommand) {
            onBackPressed()
        } else if (command is DomainRegisterCmd) {
            val phone = command.phone
            val password = command.password
            val saleCode = command.saleCode
            // The checks form an else-if chain, so each tap shows at most one field error, and
            // canDo stays true only when no branch fired.
            var canDo = true
            if (phone.isBlank()) {
                view.findViewById<TextInputLayout>(R.id.tilUsername).error =
                    view.context.getString(R.string.err_empty_phone)
                canDo = false
            } else if (password.isBlank()) {
                view.findViewById<TextInputLayout>(R.id.tilPassword).error =
                    view.context.getString(R.string.err_empty_pwd)
                canDo = false
            } else if (password.length < 6 || password.length > 20) {
                view.findViewById<TextInputLayout>(R.id.tilPassword).error =
                    view.context.getString(R.string.err_invalid_pwd)
                canDo = false
            } else if (phone.isBlank() || !Pattern.matches("[0][0-9]{9}$", phone)) {
                view.findViewById<TextInputLayout>(R.id.tilUsername).error =
                    view.context.getString(R.string.err_invalid_phone)
                canDo = false
            } else if (saleCode.isNotBlank() && !(saleCode.isNotBlank() && Pattern.matches(
                    "[0-9]+",
                    saleCode
                ))
            ) {
                view.findViewById<TextInputLayout>(R.id.tilSaleCode).error =
                    view.context.getString(R.string.err_invalid_sale_code)
                canDo = false
            }

            if (canDo) {
                val phoneDomain = command.phone
                val passwordDomain = command.password
                val saleCodeDomain = command.saleCode
                // Puts the register button into its loading state before the request starts. The
                // outcome is delivered to DomainLoginResultCallback, which is given this activity.
                view.findViewById<LoadingButton>(R.id.btnRegister).startLoading()
                useCaseExecutor.execute(
                    RegisterUseCase(),
                    RegisterUseCase.RegisterRequestValue(
                        phoneDomain,
                        passwordDomain,
                        null,
                        LoginProvider.DOMAIN,
                        saleCodeDomain
                    ),
                    DomainLoginResultCallback(this)
                )
            }
        } else if (command is PrivacyPolicyCommand) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://store.example/policy")
                )
            )

        } else if (command is TermsOfUseCommand) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://store.example/terms-of-use")
                )
            )
        } else if (command is FacebookLoginCommand) {
            fbLogin.login()
        } else if (command is GoogleLoginCommand) {
            googleLogin.login()
        }
    }

    /**
     * Every result goes to both helpers and then to the superclass, whatever the request code, so
     * each helper also sees codes meant for the other.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        fbLogin.onActivityResult(requestCode, resultCode, data)
        googleLogin.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each function takes the activity as an explicit parameter and acts only on the instance
     * passed in.
     */
    companion object {
        /**
         * Exchanges a Google token through LoginUseCase with null phone and password; the token is
         * also handed to GoogleResultCallback.
         */
        fun loginWithGoogle(context: RegisterActivity, data: String) {
            context.useCaseExecutor.execute(
                LoginUseCase(),
                LoginUseCase.LoginRequestValue(null, null, data, LoginProvider.GOOGLE),
                GoogleResultCallback(context, data)
            )
        }

        /**
         * A Facebook token takes the same LoginUseCase path, but the outcome goes to
         * RegisterResultCallback, which also receives the token.
         */
        fun loginWithFacebook(context: RegisterActivity, data: String) {
            context.useCaseExecutor.execute(
                LoginUseCase(),
                LoginUseCase.LoginRequestValue(null, null, data, LoginProvider.FACEBOOK),
                RegisterResultCallback(context, data)
            )
        }

        fun getRegisterView(context: RegisterActivity) = context.view

        /**
         * Replaces the current fragment with a SocialLoginFragment built from the provider and
         * token, then commits the transaction.
         */
        fun showFragment(context: RegisterActivity, data: String, provider: SocialLoginProvider) {
            context.replaceFragment(
                fragment = SocialLoginFragment.newInstance(provider, data)
            ).commit()
        }
        fun finishLogin(context: RegisterActivity, account: Account, token: String) {
            context.saveSession(account, token)
        }
    }

    /**
     * Every success path here ends in this method. It sets RESULT_OK first, writes the account and
     * then the token to the data store, and only after that starts AccountInfoUseCase with
     * PostSignInCallback.
     */
    private fun saveSession(account: Account, token: String) {
        setResult(Activity.RESULT_OK)
        SAApplication.getDataStore().saveAccount(account)
        SAApplication.getDataStore().saveToken(token)
        useCaseExecutor.execute(AccountInfoUseCase(), null, PostSignInCallback(this))
    }
}
