/*
 * Models a cart line item returned by the server, mapped by Gson from snake_case keys. The pricing
 * fields (price, both discounts, discount amount and amount) are non-null doubles defaulting to
 * 0.0, while note, unit weight, creator and the dates (held as strings) are nullable.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and keys missing
 * from the JSON keep these defaults.
 */
data class LineItem(
    @SerializedName("id")
    @Expose
    val id: Long = 0,
    @SerializedName("variant_id")
    @Expose
    val variantId: Long = 0,
    @SerializedName("quantity")
    @Expose
    val quantity: Int = 0,
    @SerializedName("price")
    @Expose
    val price: Double = 0.0,
    @SerializedName("percentage_discount")
    @Expose
    val percentageDiscount: Double = 0.0,
    @SerializedName("absolute_discount")
    @Expose
    val absoluteDiscount: Double = 0.0,
    @SerializedName("discount_amount")
    @Expose
    val discountAmount: Double = 0.0,
    @SerializedName("amount")
    @Expose
    val amount: Double = 0.0,
    @SerializedName("note")
    @Expose
    val note: String? = "",
    @SerializedName("unit_weight")
    @Expose
    val unitWeight: Double? = 0.0,
    @SerializedName("created_date")
    @Expose
    val createdDate: String? = "",
    @Expose
    @SerializedName("created_by")
    val createdBy: Int? = 0,
    @SerializedName("modified_date")
    @Expose
    val modifiedDate: String? = ""
)
