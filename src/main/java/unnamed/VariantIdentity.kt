/*
 * Function object returning its Variant argument itself, unchanged.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant

object VariantIdentity : (Variant) -> Variant{
    override fun invoke(v: Variant): Variant {
        return v
    }
}
