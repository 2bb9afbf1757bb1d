/*
 * Wraps a remote Variant with a category, an attribute list, a brand and an origin, all held as
 * mutable fields beside it.
 */
package com.dorvevia.sapomarket.domain.model.variant

import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.dorvevia.sapomarket.domain.model.CategoryUIM

data class VariantUIM(
    val variantData: Variant
) {
    var category: CategoryUIM? = null
    var attrs: MutableList<VariantAttrUIM> = mutableListOf()
    var brand = ""
    var origin = ""

    /**
     * Equality and hash come from variantData alone, so category, attrs, brand and origin never
     * affect comparisons.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VariantUIM) return false

        if (variantData != other.variantData) return false

        return true
    }

    override fun hashCode(): Int {
        return variantData.hashCode()
    }
}
