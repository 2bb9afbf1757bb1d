/*
 * A singleton function from Brand to Brand that returns its argument unchanged.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.product.Brand

object BrandIdentity : (Brand) -> Brand {
    override operator fun invoke(brand: Brand) = brand
}
