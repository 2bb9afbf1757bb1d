/*
 * Holds one order as read from a JSON response, with Gson mapping each snake_case key to a
 * property through @SerializedName, and @Expose marking every field when Gson filters by exposure.
 * An order carries its status strings, discounts, freight and total as Double amounts, a delivery
 * address and nested lists of line items, promotion redemptions, fulfillments and payments. It
 * also carries an optional loyalty redemption and references, and extends BaseResponse.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import com.dorvevia.sapomarket.datasource.remote.model.address.Address
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can call;
 * a key missing from the JSON then keeps its default, such as 0.0 for amounts or an empty list for
 * lineItems. Gson sets fields by reflection, so a key sent as explicit null stores null even in a
 * non-null property such as lineItems or id's neighbours typed without a question mark.
 */
data class OrderDetail(
    @Expose
    @SerializedName("id")
    var id: Long = 0,
    @Expose
    @SerializedName("code")
    var code: String? = "",
    @Expose
    @SerializedName("user_id")
    var userId: Long? = 0,
    @Expose
    @SerializedName("packed_status")
    var packedStatus: String? = "",
    @Expose
    @SerializedName("payment_status")
    var paymentStatus: String? = "",
    @Expose
    @SerializedName("delivery_status")
    var deliveryStatus: String? = "",
    @Expose
    @SerializedName("forwarded_status")
    var forwardedStatus: String? = "",
    @Expose
    @SerializedName("status")
    var status: String? = "",
    @Expose
    @SerializedName("percentage_discount")
    var percentageDiscount: Double = 0.0,
    @Expose
    @SerializedName("absolute_discount")
    var absoluteDiscount: Double = 0.0,
    @Expose
    @SerializedName("discount_amount")
    var discountAmount: Double = 0.0,
    @Expose
    @SerializedName("freight_cost")
    var freightCost: Double = 0.0,
    @Expose
    @SerializedName("total_amount")
    var totalAmount: Double = 0.0,
    @Expose
    @SerializedName("note")
    var note: String? = "",
    @Expose
    @SerializedName("cancellation_reason")
    var cancelReason: String? = "",
    @Expose
    @SerializedName("cancellation_reason_detail")
    var cancelReasonDetail: String? = "",
    @Expose
    @SerializedName("reference_location_id")
    var referenceLocationId: Int? = 0,
    @Expose
    @SerializedName("delivery_address")
    var deliveryAddress: Address? = null,
    @Expose
    @SerializedName("created_date")
    var createdDate: String? = "",
    @Expose
    @SerializedName("created_by")
    var createdBy: Int? = 0,
    @Expose
    @SerializedName("modified_date")
    var modifiedDate: String? = "",
    @Expose
    @SerializedName("assignee_id")
    var assigneeId: Int? = 0,
    @Expose
    @SerializedName("merchant_confirmed")
    var merchantConfirmed: Boolean? = false,
    @Expose
    @SerializedName("line_items")
    var lineItems: List<LineItem> = emptyList(),
    @Expose
    @SerializedName("promotion_redemptions")
    var promotionRedemptions: List<PromotionRedemption> = emptyList(),
    @Expose
    @SerializedName("fulfillments")
    var fulfillments: List<Fullfillment>? = emptyList(),
    @Expose
    @SerializedName("payments")
    var payments: List<Payment>? = emptyList(),
    @Expose
    @SerializedName("loyalty_redemption")
    var loyaltyRedemption: LoyaltyRedemption? = null,
    @Expose
    @SerializedName("references")
    var references: References? = References()
) : BaseResponse()
