/*
 * Fetches a page of active order-discount promotions from the web service and marks which ones are
 * available. It requires a stored token and builds the query from the request's page, size and
 * keyword. Fixed status, type and sort filters are added, with the current UTC time as the latest
 * start date and the ids held by PromotionHolder. The call sends the token as a bearer header.
 * Each returned promotion then takes its available flag from the first PromotionHolder
 * availability whose programId matches its id.
 */
package unnamed

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.datasource.remote.model.promotion.AvailabilityPromotion
import com.dorvevia.sapomarket.datasource.remote.model.promotion.PromotionPage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class LoadPromotionsUseCase : UseCase<LoadPromotionsUseCase.RequestValues, Any>()
{
    override fun execute(requestValues: RequestValues): Any  {
        val token = SAApplication.getDataStore().getToken()
        if (token.isNullOrEmpty()) {
            throw MissingTokenException()
        }

        val query: MutableMap<String, String> = HashMap()
        query["page"] = java.lang.String.valueOf(requestValues.page)
        query["size"] = java.lang.String.valueOf(requestValues.size)
        query["keyword"] = requestValues.keyword
        query["statuses"] = "ACTIVE"
        query["types"] = "DISCOUNT_ON_ORDERS"
        query["sort"] = "id,+asc"
        val date = Date()
        // The formatter's zone is set to UTC so the time matches the literal Z suffix in the
        // pattern.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        df.timeZone = TimeZone.getTimeZone("UTC")
        val start_date: String = df.format(date)
        query["startedDateMax"] = start_date
        // PromotionHolder is created here if it is absent; an empty ids list joins to an empty
        // string.
        if (PromotionHolder.instance == null)
            PromotionHolder.instance = PromotionHolder()
        query["ids"] = PromotionHolder.instance!!.ids.joinToString(",")
        val instance = DomainRetrofitConfig().getRetrofit()
                .create(MainWebService::class.java)
        val webService = instance as MainWebService
        val promotionPage: PromotionPage = webService.getPromotions("Bearer $token",
                query).getResult { it }
        if (PromotionHolder.instance == null)
            PromotionHolder.instance = PromotionHolder()
        val promotionInfoProgram: List<AvailabilityPromotion> = PromotionHolder.instance!!.availabilities
        // A promotion with no matching availability keeps its current available value; the inner
        // loop stops at the first match.
        for (discountPromotion in promotionPage.promotions)
        {
            for (promotion in promotionInfoProgram)
            {
                if (promotion.programId == discountPromotion.id)
                {
                    discountPromotion.available = promotion.matched
                    break
                }

            }
        }
        return promotionPage
    }

    data class RequestValues(val page: Int, val size: Int, val keyword: String) : UseCase.RequestValues
}
