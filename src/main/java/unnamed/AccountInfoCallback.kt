/*
 * Callback contract for account data: a first load, later updates, and an error signal.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO

interface AccountInfoCallback {
    fun onAccountInfoLoaded(accountInfo: AccountInfoDTO)
    fun onAccountInfoUpdated(accountInfo: AccountInfoDTO)
    fun onAccountError()
}
