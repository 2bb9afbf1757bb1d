/*
 * Keeps the signed-in account and its token in memory, backed by PrefsStore, and calls the remote
 * service to refresh tokens and to fetch and register accounts. Setters write through to
 * PrefsStore, and getters fall back to PrefsStore when the in-memory field is null. Listeners are
 * notified through a main-looper Handler when the account is set, when they are added and on
 * logout. A token refresh also calls them directly on the calling thread. Network failures surface
 * as ApiException, and a 401 can lead to a token refresh and a retry when recursive is true.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.auth0.android.jwt.JWT
import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO
import com.dorvevia.sapomarket.datasource.remote.model.account.AccountResponseToAccount
import com.dorvevia.sapomarket.datasource.remote.model.account.login.GetTokenResponse
import com.dorvevia.sapomarket.domain.model.account.Account
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class ServiceLocator : AccountRepo {

    /**
     * Registered callbacks. The Boolean returned by add decides whether addListener posts an
     * initial notification.
     */
    private val listeners = ListenerSet<AccountInfoCallback>()

    /**
     * Callbacks are posted to the main looper, so they run on the main thread whatever thread
     * changed the state.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Seeded from PrefsStore when the locator is constructed, and null if nothing is stored there.
     */
    private var account: Account? = PrefsStore.account
    private var token: String? = PrefsStore.token

    override fun setAccount(account: Account?) {
        this.account = account
        PrefsStore.saveAccount(account)
        // A separate message is posted for each listener, and each one re-reads the current
        // account and token when it runs, not the value passed in here.
        for (listener in listeners.get()) {
            mainHandler.post { notifyAccountChanged(listener) }
        }
    }

    fun getAccount() = account ?: run { PrefsStore.account }

    fun getToken2() = token ?: run { PrefsStore.token }

    override fun getToken() = getToken2()

    /**
     * Returns null unless both an account and a token are available.
     */
    override fun getAccountInfo(): AccountInfoDTO? {
        return getAccount()?.let { account ->
            getToken2()?.let { token -> AccountInfoDTO(token, account) }
        }
    }

    override fun getValidToken(): String? {
        // An empty token counts as absent. If the JWT's expiry lies in the past, refreshToken runs
        // first and the token is read again, so the refreshed value is returned. A token with no
        // expiry is returned unchanged, and an ApiException from the refresh propagates.
        return getToken2()?.ifEmpty { null }?.let {
            val jwt = JWT(getToken2()!!)
            val exp = jwt.expiresAt
            if (exp != null && exp.time < System.currentTimeMillis()) {
                refreshToken()
            }
            getToken2()
        }
    }

    override fun setToken(token: String?) {
        // Memory and PrefsStore are updated together, so getToken2 and later sessions see the same
        // value.
        this.token = token
        PrefsStore.putValue("TOKEN", token)
    }

    /**
     * @throws ApiException
     */
    override fun refreshToken(): AccountInfoDTO {
        // The body carries the stored refresh token, or a JSON null when none is stored.
        val body = JsonObject()
        body.add(
            "refresh_token",
            PrefsStore.getValue("REFRESH_TOKEN", String::class.java)
                ?.let { JsonPrimitive(it) }
                ?: JsonNull.INSTANCE
        )
        val call = DomainRetrofitConfig().retrofit.create(MainWebService::class.java)
            .refreshToken(body)
        // ApiCallHelper.execute runs the call and passes a successful response through
        // onTokenRefreshed to build the result.
        return ApiCallHelper.execute(call, ::onTokenRefreshed)
    }

    /**
     * Stores the new id token and refresh token, then fetches the account with recursive false so
     * that a 401 here cannot start another refresh. Listeners get onAccountInfoLoaded directly on
     * the current thread, as well as the notifications that setAccount posts. A null idToken makes
     * the !! throw.
     */
    private fun onTokenRefreshed(response: GetTokenResponse): AccountInfoDTO {
        setToken(response.idToken)
        PrefsStore.putValue("REFRESH_TOKEN", response.refreshToken)
        return AccountInfoDTO(response.idToken!!).also {
            it.account = fetchAccount(response.idToken!!, recursive = false)
            for (listener in listeners.get()) {
                listener.onAccountInfoLoaded(it)
            }
        }
    }

    /**
     * Fetches a new account from a given [token], and saves it to the local persistence.
     * @throws ApiException
     */
    override fun fetchAccount(token: String, recursive: Boolean): Account {
        // On a 401 with recursive true, clears the data store's token, refreshes it and fetches
        // again with recursive false. Any other ApiException, or a 401 on that second fetch, is
        // rethrown.
        return try {
            DomainRetrofitConfig().retrofit.create(MainWebService::class.java)
                .getAccount("Bearer $token")
                .let { call ->
                    ApiCallHelper.execute(call) {
                        // The converted account goes through setAccount, which persists it and
                        // posts listener notifications.
                        val account = AccountResponseToAccount().convert(it)
                        setAccount(account)
                        account
                    }
                }
        } catch (e: ApiException) {
            if (!recursive || e.statusCode != 401) {
                throw e
            }
            SAApplication.getDataStore().setToken(null)
            fetchAccount(SAApplication.getDataStore().refreshToken().token, false)
        }
    }

    /**
     * Clears the refresh token, the token and the account, and marks the preference store as
     * having no account. It then posts onAccountError to every listener, in addition to the
     * notifications that setAccount posts.
     */
    override fun logout() {
        PrefsStore.putValue("REFRESH_TOKEN", null)
        setToken(null)
        setAccount(null)
        SAApplication.getPreferenceStore().setHasAccount(false)
        mainHandler.post { notifyListenersOnUpdate() }
    }

    /**
     * Sends onAccountInfoUpdated when an account and a non-blank token both exist, and the early
     * return skips the error call. Otherwise, including when the token is blank, the listener gets
     * onAccountError.
     */
    private fun notifyAccountChanged(listener: AccountInfoCallback) {
        getAccount()?.let { account ->
            getToken2()?.ifBlank { null }?.let { token ->
                return listener.onAccountInfoUpdated(AccountInfoDTO(token, account))
            }
        }
        listener.onAccountError()
    }

    private fun notifyListenersOnUpdate() {
        for (listener in listeners.get()) {
            listener.onAccountError()
        }
    }

    override fun addListener(listener: AccountInfoCallback) {
        // The listener receives the current state right away, but only when add reports that it
        // was newly added.
        if (listeners.add(listener)) {
            mainHandler.post { notifyAccountChanged(listener) }
        }
    }

    override fun removeListener(listener: AccountInfoCallback) {
        listeners.remove(listener)
    }

    @Throws(MissingTokenException::class)
    override fun getDeliveryAddresses(): List<AddressUIM> {
        return SAApplication.getDataStore().getValidToken()
            ?.ifEmpty { null }
            ?.also { token -> fetchAccount(token) }
            ?.let { token -> getAccount()?.deliveryAddresses?.toList() ?: mutableListOf() }
            ?.let { if (it.size > 1) it.sortedWith(AddressIdComparator()) else it }
            ?: throw MissingTokenException()
    }

    @Throws(MissingTokenException::class)
    override fun getLatestDeliveryAddress(): AddressUIM? {
        // This chain runs only for its side effects: it fetches the account, or throws when there
        // is no token.
        SAApplication.getDataStore().getValidToken()
            ?.ifEmpty { null }
            ?.also { token -> fetchAccount(token) }
            ?: throw MissingTokenException()
        // Picks the address with the largest addressId, or null when there is no account or no
        // addresses.
        return getAccount()?.deliveryAddresses?.maxByOrNull { it.addressId }
    }

    override fun addDeliveryAddress(addressUIM: AddressUIM) {
        // Only when an account and its address list exist is the address appended and the account
        // saved again, which persists it and notifies listeners.
        getAccount()?.deliveryAddresses?.add(addressUIM)
            ?.let { setAccount(getAccount()) }
    }

    override fun updateDeliveryAddress(addressUIM: AddressUIM) {
        getAccount()?.run {
            // Removes an equal entry, if there is one, and appends the given address, so an
            // updated address moves to the end of the list. What counts as equal is decided by
            // AddressUIM.equals.
            if (deliveryAddresses.contains(addressUIM)) {
                deliveryAddresses.remove(addressUIM)
            }
            deliveryAddresses.add(addressUIM)
            setAccount(getAccount())
        }
    }

    /**
     * Returns the result of remove, or false when there is no account. The account is saved again
     * even when nothing was removed.
     */
    override fun removeDeliveryAddress(addressUIM: AddressUIM) =
        getAccount()?.deliveryAddresses
            ?.remove(addressUIM)
            ?.let {
                setAccount(getAccount())
                it
            } ?: false

    override fun registerAccount(
        storeName: String,
        email: String?,
        imageUrl: String?,
        recursive: Boolean
    ): Account {
        // Needs a valid non-empty token, or it throws MissingTokenException. After a successful
        // registration it fetches the account and returns it, or throws NoAccountException when
        // none is stored.
        return SAApplication.getDataStore().getValidToken()
            ?.ifEmpty { null }
            ?.let { token ->
                mutableMapOf<String, Any?>(
                    kotlin.Pair("first_name", storeName),
                    kotlin.Pair("last_name", "''''")
                ).apply {
                    // Null or blank values are left out of the body rather than sent empty.
                    if (!email.isNullOrBlank()) put("email", email)
                    if (!imageUrl.isNullOrBlank()) put("image_url", imageUrl)
                }.let { body ->
                    try {
                        DomainRetrofitConfig().retrofit.create(MainWebService::class.java)
                            .register("Bearer $token", body)
                            .let {
                                ApiCallHelper.executeMapped(it) {
                                    fetchAccount(token)
                                    getAccount() ?: throw NoAccountException()
                                }
                            }
                    } catch (e: ApiException) {
                        // On a 401 with recursive true, clears the token, refreshes it and calls
                        // registerAccount again, which reads the new token through getValidToken.
                        if (recursive && e.statusCode == 401) {
                            setToken(null)
                            refreshToken()
                            registerAccount(storeName, email, imageUrl)
                        } else {
                            throw e
                        }
                    }
                }
            }
            ?: throw MissingTokenException()
    }

    companion object {
        /**
         * Built on first access by the factory. Kotlin's default lazy mode is synchronized, so
         * concurrent first accesses share a single instance.
         */
        val instance: ServiceLocator by lazy(AccountRepositoryFactory)

        /**
         * Lets code outside the class pass a token response through the private onTokenRefreshed
         * of a given repository.
         */
        fun onTokenRefreshed(repository: ServiceLocator, response: GetTokenResponse) = repository.onTokenRefreshed(response)
    }
}
