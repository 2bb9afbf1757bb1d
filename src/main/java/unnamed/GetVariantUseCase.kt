package unnamed

class GetVariantUseCase: UseCase(){
    data class RV(val variantId: Long): UseCase.RequestValues

    override fun execute(requestValues: RequestValues): Any {
        // Any RequestValues other than RV throws ClassCastException.
        val request = requestValues as RV
        val service = DomainRetrofitConfig().getRetrofit().create(MainWebService::class.java)
        return ApiCallHelper.executeCall(service.getVariant(request.variantId),VariantIdentity)
    }
}
