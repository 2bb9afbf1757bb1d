/*
 * Fetches one product variant by id from the main web service, without an auth token. The request
 * values must be a GetVariantRequestValue, or the cast fails.
 */
package unnamed

class GetVariantUseCase: UseCase<UseCase.RequestValues, Any>(){
    data class GetVariantRequestValue(val variantId: Long): UseCase.RequestValues

    override fun execute(requestValues: RequestValues): Any {
        val request = requestValues as GetVariantRequestValue
        val service = DomainRetrofitConfig().getRetrofit().create(MainWebService::class.java)
        return ApiCallHelper.executeCall(service.getVariant(request.variantId),VariantIdentity)
    }
}
