package com.dorvevia.sapomarket.datasource.remote.model.cart.request

import unnamed.bw1
import unnamed.dw1

/**
 * Fields are nullable but default to zero or empty, so null appears only when passed explicitly.
 */
data class LineItemRequest (
    @dw1("id")
    @bw1
    val id: Long? = 0,
    @dw1("note")
    @bw1
    val note: String? = "",
    @dw1("price")
    @bw1
    val price: Double? = 0.0,
    @dw1("quantity")
    @bw1
    val quantity: Int? = 0,
    @dw1("unit_weight")
    @bw1
    val unitWeight: Double? = 0.0,
    @dw1("variant_id")
    @bw1
    val variantId: Long? = 0
)
