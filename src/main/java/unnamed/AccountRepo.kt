/*
 * Contract for the account data store: the session token, the signed-in account, delivery
 * addresses, and adding or removing AccountInfoCallback listeners. The default methods at the end
 * are aliases. saveAddress calls updateDeliveryAddress, not addDeliveryAddress.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO
import com.dorvevia.sapomarket.domain.model.account.Account
import com.dorvevia.sapomarket.domain.model.address.AddressUIM

/** The signed-in account, its tokens and delivery addresses. */
interface AccountRepo {
    fun setAccount(account: Account?)
    fun getAccountInfo(): AccountInfoDTO?
    fun getToken(): String?
    fun getValidToken(): String?
    fun setToken(token: String?)
    fun refreshToken(): AccountInfoDTO
    /**
     * recursive defaults to true; the token sign-in path in AccountUseCases passes false.
     */
    fun fetchAccount(token: String, recursive: Boolean = true): Account
    fun logout()
    fun addListener(listener: AccountInfoCallback)
    fun removeListener(listener: AccountInfoCallback)
    fun getDeliveryAddresses(): List<AddressUIM>
    fun getLatestDeliveryAddress(): AddressUIM?
    fun addDeliveryAddress(addressUIM: AddressUIM)
    fun updateDeliveryAddress(addressUIM: AddressUIM)
    fun removeDeliveryAddress(addressUIM: AddressUIM): Boolean
    /**
     * recursive also defaults to true here, and UpdateAccountUseCase leaves it at that default.
     */
    fun registerAccount(storeName: String, email: String?, imageUrl: String?, recursive: Boolean = true): Account

    fun saveToken(token: String?) = setToken(token)
    fun saveAccount(account: Account?) = setAccount(account)
    fun currentAccountInfo() = getAccountInfo()
    fun clear() = logout()
    fun saveAddress(addressUIM: AddressUIM) = updateDeliveryAddress(addressUIM)
}
