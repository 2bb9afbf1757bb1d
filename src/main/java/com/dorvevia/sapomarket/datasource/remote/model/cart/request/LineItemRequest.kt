/*
 * Carries one cart line item for a request body; Gson's SerializedName maps each property to a
 * snake_case JSON key.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class LineItemRequest (
    @SerializedName("id")
    @Expose
    val id: Long? = 0,
    @SerializedName("note")
    @Expose
    val note: String? = "",
    @SerializedName("price")
    @Expose
    val price: Double? = 0.0,
    @SerializedName("quantity")
    @Expose
    val quantity: Int? = 0,
    @SerializedName("unit_weight")
    @Expose
    val unitWeight: Double? = 0.0,
    @SerializedName("variant_id")
    @Expose
    val variantId: Long? = 0
)
