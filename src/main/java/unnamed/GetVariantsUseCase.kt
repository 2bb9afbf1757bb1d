package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.product.ProductRepoImpl

class GetVariantsUseCase : UseCase<GetVariantsUseCase.RV>() {
    data class RV(
        val categoryIds: List<Long>,
        val page: Int,
        val size: Int,
        val keyword: String?,
        val sort: ProductSort
    ) : RequestValues

    override fun execute(requestValue: RV) = with(requestValue) {
        // The when is exhaustive over ProductSort, so a new sort value fails to compile until it
        // is mapped to a "field,direction" string here.
        ProductRepoImpl.getVariants(
            categoryIds = categoryIds,
            page = page,
            size = size,
            nameFilter = keyword,
            sort = when (sort) {
                ProductSort.NAME_ASC -> "name,asc"
                ProductSort.NAME_DESC -> "name,desc"
                ProductSort.PRICE_ASC -> "price,asc"
                ProductSort.PRICE_DESC -> "price,desc"
            }
        )
    }
}
