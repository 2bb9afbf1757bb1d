package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import unnamed.bw1
import unnamed.dw1

/**
 * id is Long while productId is Int; weight defaults to 0.0, so zero may mean no weight was given.
 */
data class VariantRef(
    @bw1
    @dw1("id")
    val id: Long = 0,
    @bw1
    @dw1("product_id")
    val productId: Int = 0,
    @bw1
    @dw1("name")
    val name: String? = "",
    @bw1
    @dw1("sku")
    val sku: String? = "",
    @bw1
    @dw1("barcode")
    val barcode: String? = "",
    @bw1
    @dw1("weight")
    val weight: Double = 0.0,
    @bw1
    @dw1("weight_unit")
    val weightUnit: String? = "",
    @bw1
    @dw1("unit")
    val unit: String? = "",
)
