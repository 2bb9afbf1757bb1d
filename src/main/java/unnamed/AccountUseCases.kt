/*
 * Holds the sign-in, registration, password reset, profile, logout and cart use cases, along with
 * the callbacks, the Google sign-in helper and the fragments that drive them. LoginUseCase and
 * RegisterUseCase send a request through shopService. On a 2xx answer, toAccountInfo stores the
 * refresh token and fetches the account for the returned id token. Fragments check input locally
 * before starting a LoadingButton, and the response callback stops it.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO
import com.dorvevia.sapomarket.datasource.remote.model.account.login.GetTokenResponse
import com.dorvevia.sapomarket.datasource.remote.model.account.login.LoginFBRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.login.LoginGGRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.login.LoginRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.login.LoginSapoRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.register.RegisterFBRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.register.RegisterGGRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.register.RegisterRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.reset_pwd.ResetPwdRequest
import com.dorvevia.sapomarket.domain.model.account.Account
import com.dorvevia.sapomarket.domain.model.cart.CartUIModel
import com.dorvevia.sapomarket.presenter.enter_phone.EnterPhoneView
import com.dorvevia.sapomarket.presenter.login.LoginActivity
import com.dorvevia.sapomarket.presenter.register.RegisterActivity
import com.dorvevia.sapomarket.presenter.reset_pwd.ResetPwdView
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern

/** The server's tokens become the session: the refresh token is kept, the account fetched. */
private fun GetTokenResponse.toAccountInfo(): AccountInfoDTO {
    // This runs inside the call's mapper, so it happens only after a 2xx answer and on the
    // executing thread. The refresh token is saved before the account fetch, so it stays stored
    // even if that fetch throws. A null idToken throws here.
    PrefsStore.putValue("REFRESH_TOKEN", refreshToken)
    return AccountInfoDTO(idToken!!).also {
        it.account = SAApplication.getDataStore().fetchAccount(idToken!!, false)
    }
}

/** Signs in with phone and password, or with a Google id token, Facebook token or SSO code. */
class LoginUseCase : UseCase<LoginUseCase.Params, AccountInfoDTO>() {
    /**
     * DOMAIN reads phone and password, while the other providers read only the token.
     * LoginRequestValue adds nothing to Params.
     */
    open class Params(val phone: String?, val password: String?, val token: String?, val provider: LoginProvider) : RequestValues

    class LoginRequestValue(phone: String?, password: String?, token: String?, provider: LoginProvider) :
        Params(phone, password, token, provider)

    /**
     * The when picks one Retrofit call per provider. The execute extension from ApiCallHelper then
     * runs it synchronously, throws ApiException on a non-2xx status, and turns the body into the
     * session through toAccountInfo.
     */
    override fun execute(requestValues: Params): AccountInfoDTO = with(requestValues) {
        when (provider) {
            LoginProvider.DOMAIN -> shopService.login(LoginRequest(phone, password))
            LoginProvider.GOOGLE -> shopService.loginGoogle(LoginGGRequest(token))
            LoginProvider.FACEBOOK -> shopService.loginFacebook(LoginFBRequest(token))
            LoginProvider.SAPO -> shopService.loginSso(LoginSapoRequest(token))
        }.execute { toAccountInfo() }
    }
}

/** Creates the store account with a password or for a Google or Facebook identity. */
class RegisterUseCase : UseCase<RegisterUseCase.RegisterRequestValue, AccountInfoDTO>() {
    class RegisterRequestValue(
        val phone: String, val password: String?, val token: String?, val provider: LoginProvider, val saleCode: String
    ) : RequestValues

    /**
     * GOOGLE and FACEBOOK register the identity token. Every other provider, DOMAIN and SAPO
     * included, registers by phone and password. The sale code is sent on each path.
     */
    override fun execute(requestValues: RegisterRequestValue): AccountInfoDTO = with(requestValues) {
        when (provider) {
            LoginProvider.GOOGLE -> shopService.registerGoogle(RegisterGGRequest(phone, token, saleCode))
            LoginProvider.FACEBOOK -> shopService.registerFacebook(RegisterFBRequest(phone, token, saleCode))
            else -> shopService.registerPhone(RegisterRequest(phone, password, saleCode))
        }.execute { toAccountInfo() }
    }
}

/** Asks the server to reset the password of the account with this phone and e-mail. */
class ResetPasswordUseCase : UseCase<ResetPasswordUseCase.RequestValue, Unit>() {
    data class RequestValue(val phone: String, val email: String) : RequestValues

    override fun execute(requestValues: RequestValue) {
        // The empty block ignores the body; only an ApiException from a failed status reaches the
        // caller.
        shopService.resetPassword(ResetPwdRequest(requestValues.phone, requestValues.email)).execute { }
    }
}

/**
 * Sends the store name, e-mail and avatar through the data store's registerAccount and returns the
 * Account it gives back.
 */
class UpdateAccountUseCase : UseCase<UpdateAccountUseCase.RequestValue, Account>() {
    data class RequestValue(val storeName: String, val email: String, val avatar: String?) : RequestValues

    override fun execute(requestValues: RequestValue) =
        SAApplication.getDataStore().registerAccount(requestValues.storeName, requestValues.email, requestValues.avatar)
}

/** Signs out: tokens, account and the server cart are dropped. */
class LogoutUseCase : UseCase<Void?, Unit>() {
    override fun execute(requestValues: Void?) = SAApplication.getDataStore().logout()
}

/** After sign-in: the cart is loaded with the new token, the one made before merged into it. */
class AccountInfoUseCase : UseCase<Void?, CartUIModel?>() {
    /**
     * Loads the stored cart into the preference store, then returns what getCart now holds, which
     * may be null.
     */
    override fun execute(requestValues: Void?): CartUIModel? {
        SAApplication.getPreferenceStore().loadCart()
        return SAApplication.getPreferenceStore().getCart()
    }
}

/** What a sign-in service reports: started, a token, an error or a cancel. */
interface LoginListener {
    /**
     * onStart, onError and onCancel have no default, so every listener must implement them.
     */
    fun onStart()

    /**
     * A token passes through onSuccess, then onTokenReceived, then onToken. Overriding any link
     * intercepts it; if none is overridden, the empty onToken drops the token.
     */
    fun onSuccess(token: String) = onTokenReceived(token)

    fun onTokenReceived(token: String) = onToken(token)

    fun onToken(token: String) {}

    fun onError(e: Exception)

    fun onCancel()
}

typealias LoginResultCallback = LoginListener
typealias TokenOwner = FacebookLoginHelper
/**
 * LoginMethod is SocialLoginProvider, so LoginMethod.GOOGLE below is a SocialLoginProvider value.
 */
typealias LoginMethod = SocialLoginProvider
typealias GoogleLoginCmd = AccountGoogleLoginCmd

class AccountGoogleLoginCmd : Command

class FacebookLoginCmd : Command

/**
 * An extension on LoginActivity's companion that only forwards its arguments to showLoginFragment.
 */
fun LoginActivity.Companion.handleUnauthorized(activity: LoginActivity, token: String, method: LoginMethod) =
    showLoginFragment(activity, token, method)

class DomainLoginCallback(private val activity: LoginActivity) : UseCase.ResponseCallback<AccountInfoDTO>() {
    // The account and token built by toAccountInfo go to LoginActivity.handleLoginSuccess.
    override fun onSuccess(response: AccountInfoDTO) =
        LoginActivity.handleLoginSuccess(activity, response.account, response.token)

    // Stops the login button's spinner so the user can try again, then shows the error message.
    override fun onError(error: UseCaseError) {
        activity.view.findViewById<LoadingButton>(R.id.btnLogin).stopLoading()
        activity.showMessage(error.message, Severity.ERROR)
    }
}

class GoogleLoginCallback(activity: LoginActivity, token: String) : LoginCallback(activity, token, LoginMethod.GOOGLE)

/**
 * The register-screen counterpart of DomainLoginCallback: success goes to
 * RegisterActivity.finishLogin, and an error stops btnRegister's spinner.
 */
class DomainLoginResultCallback(private val activity: RegisterActivity) : UseCase.ResponseCallback<AccountInfoDTO>() {
    override fun onSuccess(response: AccountInfoDTO) =
        RegisterActivity.finishLogin(activity, response.account, response.token)

    override fun onError(error: UseCaseError) {
        RegisterActivity.getRegisterView(activity).findViewById<LoadingButton>(R.id.btnRegister).stopLoading()
        activity.showMessage(error.message, Severity.ERROR)
    }
}

class GoogleResultCallback(activity: RegisterActivity, token: String) : RegisterResultCallback(activity, token, LoginMethod.GOOGLE)

/** Google sign-in for a screen: the client is built from the web client id. */
class GoogleLoginHelper(activity: Activity, callback: LoginListener?, val clientId: String) : BaseActivityHolder(activity, callback) {
    /**
     * Requests the e-mail and an id token for clientId on top of the default sign-in. The id token
     * is what handleResult passes on.
     */
    var client = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(activity,
        com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(
            com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN
        ).requestEmail().requestIdToken(clientId).build())

    /**
     * onStart fires before the sign-in screen opens. The result arrives only if the host forwards
     * its onActivityResult to handleResult or onActivityResult here.
     */
    fun logIn() {
        callback?.onStart()
        activity.startActivityForResult(client.signInIntent, REQUEST_CODE)
    }

    fun logOut() = client.signOut()

    fun handleResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        // Other request codes are ignored, so the host can forward every result without checking.
        if (requestCode != REQUEST_CODE) return
        // Any result other than RESULT_OK counts as a cancel. The ?: Unit keeps the return type
        // Unit when there is no callback.
        if (resultCode != Activity.RESULT_OK) return callback?.onCancel() ?: Unit
        try {
            // getResult throws ApiException when sign-in failed, and that becomes onError. Other
            // exceptions are not caught here.
            val account = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data)
                .getResult(com.google.android.gms.common.api.ApiException::class.java)
            callback?.onSuccess(account.idToken!!)
        } catch (e: com.google.android.gms.common.api.ApiException) {
            callback?.onError(e)
        }
    }

    fun login() = logIn()

    fun logout() = logOut()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) =
        handleResult(requestCode, resultCode, data)

    companion object {
        const val REQUEST_CODE = 9001
    }
}

/** The SSO page's listener; LoginActivity starts the page and reports its result. */
class SsoLoginHelper(activity: Activity, callback: LoginListener?) : BaseActivityHolder(activity, callback)

/**
 * Both helpers put the fragment over android.R.id.content and add the step to the back stack, but
 * they return the transaction uncommitted, so the caller must commit it. add keeps the screen
 * below, while replace removes it.
 */
fun FragmentActivity.addFragment(fragment: Fragment): FragmentTransaction =
    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null)

fun FragmentActivity.replaceFragment(fragment: Fragment): FragmentTransaction =
    supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null)

/**
 * After a social sign-in the server knows no account for: asks for the phone (and a sale code)
 * and registers the identity, then hands the session to the host.
 */
@ContentLayout(R.layout.fragment_enter_phone)
open class SocialRegisterFragment : BaseFragment<EnterPhoneView>() {
    interface Listener {
        fun onAccountInfoReceived(accountInfoDTO: AccountInfoDTO)

        fun onNothing() {}
    }

    /**
     * Only SubmitPhoneCmd is handled; any other command is ignored. The provider and token come
     * from the arguments set by withArguments, so a fragment built without newInstance throws at
     * the !!.
     */
    override fun handleCommand(command: Command) {
        if (command !is EnterPhoneView.SubmitPhoneCmd) return
        val provider = SocialLoginProvider.valueOf(requireArguments().getString("provider")!!)
        when {
            // Pattern.matches tests the whole string: a 0 followed by exactly nine digits, ten in
            // all. "0912345678" passes, while "912345678" and "+84912345678" fail. Only the first
            // failing check sets an error, and no request is sent.
            !Pattern.matches("[0][0-9]{9}$", command.phone) ->
                presenter.findViewById<TextInputLayout>(R.id.tilPhone).error = getString(R.string.err_invalid_phone)
            // The sale code may be blank; otherwise it must be digits only, so "AB12" is rejected.
            command.saleCode.isNotBlank() && !Pattern.matches("[0-9]+", command.saleCode) ->
                presenter.findViewById<TextInputLayout>(R.id.tilSaleCode).error = getString(R.string.err_invalid_sale_code)
            else -> {
                val button = presenter.findViewById<LoadingButton>(R.id.btnSubmit)
                button.startLoading()
                // No password is sent for a social identity. The provider is mapped to
                // LoginProvider by name, which throws if LoginProvider has no constant with that
                // name.
                useCaseExecutor.execute(RegisterUseCase(), RegisterUseCase.RegisterRequestValue(command.phone, null,
                    requireArguments().getString("token"), LoginProvider.valueOf(provider.name), command.saleCode),
                    object : UseCase.ResponseCallback<AccountInfoDTO>() {
                        // The host is told through whichever of the two interfaces it implements:
                        // both, one or none.
                        override fun onSuccess(response: AccountInfoDTO) {
                            button.stopLoading()
                            (activity as? Listener)?.onAccountInfoReceived(response)
                            (activity as? SocialLoginFragment.Callback)?.onRegistered(response)
                        }

                        override fun onError(error: UseCaseError) {
                            button.stopLoading()
                            showMessage(error.message ?: getString(R.string.err_common), Severity.ERROR)
                        }
                    })
            }
        }
    }

    companion object {
        fun newInstance(provider: SocialLoginProvider, token: String) = SocialRegisterFragment().withArguments(provider, token)
    }
}

/**
 * Stores the provider by its enum name along with the token, and returns the fragment itself for
 * chaining.
 */
private fun <F : Fragment> F.withArguments(provider: SocialLoginProvider, token: String) = apply {
    arguments = Bundle().apply {
        putString("provider", provider.name)
        putString("token", token)
    }
}

/** The same screen on the register side, whose host hears when it goes away. */
@ContentLayout(R.layout.fragment_enter_phone)
class SocialLoginFragment : SocialRegisterFragment() {
    interface Callback {
        fun onRegistered(accountInfoDTO: AccountInfoDTO)

        fun onFragmentAttached(fragment: BaseFragment<*>)
    }

    /**
     * The host hears of the detach through onFragmentAttached, which is called before
     * super.onDetach.
     */
    override fun onDetach() {
        (activity as? Callback)?.onFragmentAttached(this)
        super.onDetach()
    }

    companion object {
        fun newInstance(provider: SocialLoginProvider, token: String) = SocialLoginFragment().withArguments(provider, token)
    }
}

/** Forgot password: phone and e-mail, checked, then sent; ResetPasswordCallback reports back. */
@ContentLayout(R.layout.fragment_reset_pwd)
class ResetPasswordFragment : BaseFragment<ResetPwdView>() {
    /**
     * Other commands are ignored. The phone rule is the same as in SocialRegisterFragment, and the
     * e-mail must fully match Android's EMAIL_ADDRESS pattern. The first failing field gets its
     * error and nothing is sent.
     */
    override fun handleCommand(command: Command) {
        if (command !is ResetPwdView.ResetPwdCmd) return
        when {
            !Pattern.matches("[0][0-9]{9}$", command.phone) ->
                presenter.findViewById<TextInputLayout>(R.id.tilPhone).error = getString(R.string.err_invalid_phone)
            !Patterns.EMAIL_ADDRESS.matcher(command.email).matches() ->
                presenter.findViewById<TextInputLayout>(R.id.tilEmail).error = getString(R.string.err_invalid_email)
            else -> useCaseExecutor.execute(ResetPasswordUseCase(),
                ResetPasswordUseCase.RequestValue(command.phone, command.email), ResetPasswordCallback(this))
        }
    }
}

typealias ForgotPasswordFragment = ResetPasswordFragment
