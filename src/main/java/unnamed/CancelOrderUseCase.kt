/*
 * Cancels an order on the server, then fetches that order's detail and returns it as the use case
 * result. The request values must be a CancelOrderRequestValue. Both calls need a stored bearer
 * token.
 */
package unnamed

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.datasource.remote.model.order.CancelOrderRequest

class CancelOrderUseCase : UseCase<UseCase.RequestValues, Any>() {

    data class CancelOrderRequestValue(
        val orderId: Long,
        val reason: String,
        val reasonDetail: String?
    ): RequestValues

    override fun execute(requestValues: RequestValues): Any {
        val request = requestValues as CancelOrderRequestValue
        val token = SAApplication.getDataStore().getToken()
        // When the token is null or empty, neither call is made and MissingTokenException is
        // thrown instead.
        if(null != token && token.isNotEmpty()){
            val service = DomainRetrofitConfig().getRetrofit().create(MainWebService::class.java)
            // The cancel response is discarded; only the detail fetch that follows supplies the
            // return value.
            ApiCallHelper.executeCall(service.cancelOrder(
                "Bearer $token", request.orderId,
                CancelOrderRequest(request.reason, request.reasonDetail)
            ),OrderDetailIdentity)
            val orderDetailService = DomainRetrofitConfig().getRetrofit().create(MainWebService::class.java)
            val orderDetail =  ApiCallHelper.executeCall(orderDetailService.getOrderDetail("Bearer $token", request.orderId),OrderDetailIdentity2)
            return orderDetail
        }else{
            throw MissingTokenException()
        }
    }
}
