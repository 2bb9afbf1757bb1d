/*
 * Use cases the screens run through their executor. Each execute turns its RequestValues into a
 * call to the category cache, the product repository or the shop service, and returns the result
 * to the callback. The notice and promotion calls need a valid token, send it as a Bearer header
 * and throw MissingTokenException without one. GetDeliveryAddressUseCase also writes its answer
 * into the shared PromotionSelection, so readers there see the available programs only after it
 * has succeeded.
 */
package unnamed

import com.dorvevia.sapomarket.SAApplication
import com.dorvevia.sapomarket.datasource.remote.model.order.OrderPageResponse
import com.dorvevia.sapomarket.datasource.remote.model.product.ProductRepoImpl
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantDaily
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantPage
import com.dorvevia.sapomarket.datasource.remote.model.promotion.AvailabilityPromotion
import com.dorvevia.sapomarket.datasource.remote.model.promotion.AvailabilityPromotionRequest
import com.dorvevia.sapomarket.datasource.remote.model.promotion.Customer
import com.dorvevia.sapomarket.datasource.remote.model.promotion.DeliveryAddress
import com.dorvevia.sapomarket.datasource.remote.model.promotion.LineItem
import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion
import com.dorvevia.sapomarket.domain.model.CategoryUIM

/** A page of a featured list: best price, best sale or newest. */
class ProductListUseCase : UseCase<ProductListUseCase.ProductListRequest, VariantPage>() {
    data class ProductListRequest(val type: ProductListType, val page: Int) : RequestValues

    /**
     * The when is exhaustive over the enum, so a new list type needs its own branch.
     * ProductListFragment asks for page 1 as its first page.
     */
    override fun execute(requestValues: ProductListRequest) = when (requestValues.type) {
        ProductListType.BEST_PRICE -> ProductRepoImpl.getBestPriceProduct(page = requestValues.page)
        ProductListType.BEST_SALE -> ProductRepoImpl.getBestSaleProduct(page = requestValues.page)
        ProductListType.NEW_PRODUCT -> ProductRepoImpl.getNewestProduct(page = requestValues.page)
    }
}

/** The child categories of a category. */
class GetCategoryUseCase : UseCase<GetCategoryUseCase.GetCategoryRequestValue, List<CategoryUIM>>() {
    data class GetCategoryRequestValue(val categoryId: Long) : RequestValues

    /**
     * getChildren loads the tree first if the cache is empty. An unknown id gives an empty list.
     */
    override fun execute(requestValues: GetCategoryRequestValue) =
        SAApplication.getCacheManager().getChildren(requestValues.categoryId)
}

/** One category by id, or null when there is none. */
class GetCategoryByIdUseCase : UseCase<GetCategoryByIdUseCase.GetCategoryByIdRequestValue, CategoryUIM?>() {
    data class GetCategoryByIdRequestValue(val categoryId: Long) : RequestValues

    /**
     * The lookup scans every cached child list and returns the first category whose id matches.
     */
    override fun execute(requestValues: GetCategoryByIdRequestValue) =
        SAApplication.getCacheManager().getCategory(requestValues.categoryId)
}

/** The daily quota and today's use of the variants whose ids are comma-joined. */
open class GetVariantDetailUseCase : UseCase<GetVariantDetailUseCase.RequestValue, List<VariantDaily>>() {
    open class RequestValue(val variantIds: String) : RequestValues

    /**
     * Only the response's variants list is returned.
     */
    override fun execute(requestValues: RequestValue): List<VariantDaily> =
        ApiCallHelper.execute(shopService.getVariantDaily(requestValues.variantIds)) { it.variants }
}

/**
 * Both subclasses reuse execute unchanged and differ only in their request class. Each request
 * extends the base RequestValue, so the base execute accepts it.
 */
class CartPricingUseCase : GetVariantDetailUseCase() {
    class RequestValue(variantIds: String) : GetVariantDetailUseCase.RequestValue(variantIds)
}

class SubmitCartUseCase : GetVariantDetailUseCase() {
    class SubmitCartRequest(variantIds: String) : GetVariantDetailUseCase.RequestValue(variantIds)
}

typealias GetVariantDetailCallback = VariantDailyCallback

/** Adds one of the variant to the cart. */
class AddToCartUseCase : UseCase<AddToCartUseCase.RequestValue, Unit>() {
    data class RequestValue(val variant: Variant) : RequestValues

    override fun execute(requestValues: RequestValue) =
        SAApplication.getPreferenceStore().addVariant(requestValues.variant, false)
}

/**
 * All three aliases name the same no-op callback.
 */
internal typealias AddToCartCallback = NoOpUnitCallback
internal typealias SetVariantCallback = NoOpUnitCallback
internal typealias SelectVariantCallback = NoOpUnitCallback

/** A promotion by its code; an unknown code fails with the server's 404. */
class GetPromotionByCodeUseCase : UseCase<GetPromotionByCodeUseCase.Params, Promotion>() {
    data class Params(val code: String) : RequestValues

    /**
     * The mapper is the identity, so the parsed Promotion is returned as it is.
     */
    override fun execute(requestValues: Params): Promotion =
        ApiCallHelper.execute(shopService.getPromotionByCode(requestValues.code)) { it }
}

/**
 * Which promotion programs apply to the cart delivered to this address; the answer is kept in
 * the shared PromotionSelection for the list and for checkout.
 */
class GetDeliveryAddressUseCase : UseCase<GetDeliveryAddressUseCase.Params, List<AvailabilityPromotion>>() {
    data class Params(val deliveryAddress: DeliveryAddress?) : RequestValues

    override fun execute(requestValues: Params): List<AvailabilityPromotion> {
        val dataStore = SAApplication.getDataStore()
        // An empty token is treated as missing, just like a null one.
        val token = dataStore.getValidToken()?.ifEmpty { null } ?: throw MissingTokenException()
        // With no cart, the request has no lines and a total of 0.
        val lines = SAApplication.getPreferenceStore().getCart()?.cartItemUIModels.orEmpty()
        val request = AvailabilityPromotionRequest(
            customer = Customer(dataStore.getAccountInfo()?.account?.id ?: 0),
            deliveryAddress = requestValues.deliveryAddress,
            lineItems = lines.map { LineItem(it.price, it.quantity, it.variantId) },
            totalAmount = lines.sumOf { it.price * it.quantity }
        )
        // The selection is written only after the call succeeds. A failure throws before also
        // runs, so the previous value stays.
        return ApiCallHelper.execute(shopService.getAvailablePromotions("Bearer $token", request)) { it }
            .also { PromotionSelection.getInstance().availablePromotions = it }
    }
}

/** A page of the account's notices of one type. */
class NotifyListUseCase : UseCase<NotifyListUseCase.RequestValues, OrderPageResponse>() {
    data class RequestValues(val type: String, val page: Int, val size: Int) : UseCase.RequestValues

    override fun execute(requestValues: RequestValues): OrderPageResponse {
        // The same token rule applies: null or empty throws MissingTokenException.
        val token = SAApplication.getDataStore().getValidToken()?.ifEmpty { null } ?: throw MissingTokenException()
        // The type, page and size are sent as given.
        return ApiCallHelper.execute(
            shopService.getNotifications("Bearer $token", requestValues.type, requestValues.page, requestValues.size)
        ) { it }
    }
}
