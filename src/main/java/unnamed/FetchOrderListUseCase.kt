/*
 * Fetches orders in the ORDERED, PACKED and PICKED statuses for the stored token and maps the
 * response to an Int with OrderCountMapper. A missing or empty token throws MissingTokenException
 * before any request is made.
 */
package unnamed

import com.dorvevia.sapomarket.SAApplication

class FetchOrderListUseCase : UseCase<Void?, Int>() {

    @Throws(ApiException::class, MissingTokenException::class)
    override fun executeUseCase(requestValues: Void?): Int {
        val token = SAApplication.getDataStore().getToken()

        if (token == null || token.isEmpty()) {
            throw MissingTokenException()
        }

        val statuses = arrayOf("ORDERED", "PACKED", "PICKED")

        try {
            val mainWebService: MainWebService = DomainRetrofitConfig().getRetrofit().create(MainWebService::class.java)

            return call(
                mainWebService.fetchOrders(
                    "Bearer $token",
                    statuses,
                    1,
                    1
                ), OrderCountMapper
            )

        } catch (exception: ApiException) {
            // Only a 401 clears the stored token and data store; every ApiException is rethrown.
            if (exception.code == 401) {
                SAApplication.getDataStore().setToken(null)
                SAApplication.getDataStore().clear()
            }
            throw exception
        }
    }
}
