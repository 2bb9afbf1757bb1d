/*
 * Forwards a paged variant query to the product repository, turning the chosen ProductSort into
 * the sort string the repository receives.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.product.ProductRepoImpl
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantPage

class GetVariantsUseCase : UseCase<GetVariantsUseCase.GetVariantsRequestValue, VariantPage>() {
    data class GetVariantsRequestValue(
        val categoryIds: List<Long>,
        val page: Int,
        val size: Int,
        val keyword: String?,
        val sort: ProductSort
    ) : RequestValues

    override fun execute(requestValue: GetVariantsRequestValue) = with(requestValue) {
        ProductRepoImpl.getVariants(
            categoryIds = categoryIds,
            page = page,
            size = size,
            keyword = keyword,
            sort = when (sort) {
                // Each sort maps to a field name and a direction joined by a comma, so PRICE_DESC
                // gives "price,desc". The when has no else, so a new ProductSort needs a case
                // here.
                ProductSort.NAME_ASC -> "name,asc"
                ProductSort.NAME_DESC -> "name,desc"
                ProductSort.PRICE_ASC -> "price,asc"
                ProductSort.PRICE_DESC -> "price,desc"
            }
        )
    }
}
