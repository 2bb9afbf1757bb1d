/*
 * Builds the JSON request body that Gson writes from a customer, an optional delivery address,
 * line items and a total amount.
 */
package com.dorvevia.sapomarket.datasource.remote.model.promotion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Nothing here derives totalAmount from lineItems.
 */
data class AvailabilityPromotionRequest(
    @SerializedName("customer")
    @Expose
    var customer: Customer,
    @SerializedName("delivery_address")
    @Expose
    var deliveryAddress: DeliveryAddress? = null,
    @SerializedName("line_items")
    @Expose
    var lineItems: List<LineItem>,
    @SerializedName("total_amount")
    @Expose
    var totalAmount: Double,
)
