package com.dorvevia.sapomarket.datasource.remote.model.promotion

import unnamed.JsonExposed
import unnamed.JsonName

/**
 * All three fields are required; none has a default value.
 */
data class LineItem(
    @JsonName("price")
    @JsonExposed
    var price: Double,
    @JsonName("quantity")
    @JsonExposed
    var quantity: Int,
    @JsonName("variant_id")
    @JsonExposed
    var variantId: Long
)
