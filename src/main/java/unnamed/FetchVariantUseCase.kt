/*
 * Builds a VariantUIM for a variant by loading its product and, when the product has a positive
 * brand id, its brand, then adding category, brand name and named attributes. Each call runs
 * synchronously through a newly built Retrofit service, and any exception leaves that part empty
 * instead of failing the use case.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.product.Brand
import com.dorvevia.sapomarket.datasource.remote.model.product.Product
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.dorvevia.sapomarket.domain.model.variant.VariantAttrUIM
import com.dorvevia.sapomarket.domain.model.variant.VariantUIM

class FetchVariantUseCase : UseCase<UseCase.RequestValues, Any>() {

    data class RV(val variant: Variant) : RequestValues

    public override fun execute(rv: RequestValues): Any {
        val request = rv as RV
        var product: Product? = null
        // A failed product fetch is ignored and leaves product null, so category stays null and
        // the brand lookup is skipped.
        try {
            run{
                val service = DomainRetrofitConfig().retrofit.create(MainWebService::class.java)
                product = ApiCallHelper.execute(service.getProduct(request.variant.productId), ProductIdentity)
            }
        } catch (e: Exception) {
        }
        var brand: Brand? = null
        try {
            // A brandId of 0 or below counts as no brand.
            if (product != null && product!!.brandId > 0) {
                run{
                    val service = DomainRetrofitConfig().retrofit.create(MainWebService::class.java)
                    brand = ApiCallHelper.execute(service.getBrand(product!!.brandId), BrandIdentity)
                }
            }
        } catch (e: Exception) {
        }

        val variantUIM = VariantUIM(request.variant)
        variantUIM.category = product?.category?.toCategoryUI()
        // With no brand the name is an empty string, not null.
        variantUIM.brand = brand?.name ?: ""

        // Pair each variant attribute with the product attribute of the same id
        val variant = request.variant
        val attrs = ArrayList<VariantAttrUIM>()
        // An attribute with no matching product attribute is dropped, and break keeps only the
        // first match. Example: attribute ids [3, 7] against product attribute ids [7] give one
        // entry.
        for (attribute in variant.attributes) {
            for (productAttribute in variant.productAttributes) {
                if (attribute.attributeId == productAttribute.id) {
                    attrs.add(VariantAttrUIM(productAttribute.name, attribute.value))
                    break
                }
            }
        }
        variantUIM.attrs = attrs

        return variantUIM
    }

}
