/*
 * Request body for booking a cart, turned into JSON by Gson under the snake_case key given in each
 * SerializedName.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The two discount fields default to null, while the other fields default to empty strings, lists
 * or an empty DeliveryAddress. Only note is non-nullable.
 */
data class BookingCartRequest(
	@SerializedName("status") @Expose val status: String? = "",
	@SerializedName("note") @Expose val note: String = "",
	@SerializedName("line_items") @Expose val lineItems: List<LineItemRequest>? = listOf(),
	@SerializedName("delivery_address") @Expose val deliveryAddress: DeliveryAddress? = DeliveryAddress(),
	@SerializedName("payment_method") @Expose val paymentMethod: String? = "",
	@SerializedName("promotion_redemptions") @Expose val promotionRedemptions: List<PromotionRedemption>? = listOf(),
	@SerializedName("percentage_discount") @Expose val percentageDiscount: Double? = null,
	@SerializedName("absolute_discount") @Expose val absoluteDiscount: Double? = null
)
