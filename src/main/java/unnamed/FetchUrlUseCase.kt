/*
 * Returns whatever the session manager's fetch yields for the requested URL.
 */
package unnamed

import com.dorvevia.sapomarket.SAApplication

class FetchUrlUseCase : UseCase<UseCase.RequestValues, Any>() {

    data class RV(val url: String) : RequestValues

    public override fun execute(rv: RequestValues): Any {
        val request = rv as RV
        return SAApplication.getSessionManager().fetch(request.url)
    }
}
