/*
 * Fetches a page of version records. It sends page, size, platform and appName as string
 * parameters to getVersions and returns the awaited result unchanged, which may be null.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.splash.VersionsPage

class GetVersionsUseCase : UseCase<GetVersionsUseCase.RV, VersionsPage?>() {

    data class RV(
        val page: Int,
        val size: Int,
        val platform: String,
        val appName: String
    ) : UseCase.RequestValues

    override fun executeUseCase(requestValue: RV): VersionsPage? {
        val params = HashMap<String, String>()
        params["page"] = requestValue.page.toString()
        params["size"] = requestValue.size.toString()
        params["platform"] = requestValue.platform
        params["appName"] = requestValue.appName

        // A new Retrofit instance and service proxy are built on every call.
        val mainWebService = DomainRetrofitConfig().getRetrofit().create(MainWebService::class.java)
        return ApiCallHelper.awaitResult(
            mainWebService.getVersions(
                params
            )
        ) { it }
    }

}
