/*
 * Maps one cart line to JSON as price, quantity and variant id.
 */
package com.dorvevia.sapomarket.datasource.remote.model.promotion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * No totals are computed from these values here.
 */
data class LineItem(
    @SerializedName("price")
    @Expose
    var price: Double,
    @SerializedName("quantity")
    @Expose
    var quantity: Int,
    @SerializedName("variant_id")
    @Expose
    var variantId: Long
)
