/*
 * Turns a token response into account info by passing it, together with the held ServiceLocator,
 * to ServiceLocator.onTokenRefreshed, so it can serve wherever a one-argument function is
 * expected.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.account.AccountInfoDTO
import com.dorvevia.sapomarket.datasource.remote.model.account.login.GetTokenResponse

class TokenToAccountMapper(
    private val repository: ServiceLocator
) : LambdaBase(1), OneArgFunction<GetTokenResponse, AccountInfoDTO> {
    override fun invoke(response: GetTokenResponse): AccountInfoDTO {
        return ServiceLocator.onTokenRefreshed(repository, response)
    }
}
