/*
 * Carries the variant details listed in a cart response's references, read through Gson.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The properties id, productId and weight are non-null with zero defaults, while the text fields
 * are nullable. The weight and its unit arrive as separate keys, weight and weight_unit, and are
 * kept apart here.
 */
data class VariantRef(
    @Expose
    @SerializedName("id")
    val id: Long = 0,
    @Expose
    @SerializedName("product_id")
    val productId: Int = 0,
    @Expose
    @SerializedName("name")
    val name: String? = "",
    @Expose
    @SerializedName("sku")
    val sku: String? = "",
    @Expose
    @SerializedName("barcode")
    val barcode: String? = "",
    @Expose
    @SerializedName("weight")
    val weight: Double = 0.0,
    @Expose
    @SerializedName("weight_unit")
    val weightUnit: String? = "",
    @Expose
    @SerializedName("unit")
    val unit: String? = "",
)
