/*
 * Command asking for a variant's detail view; the variant object is optional and defaults to null.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant

data class ViewVariantDetailCmd(val variantId: Long, val variant: Variant? = null):Command
