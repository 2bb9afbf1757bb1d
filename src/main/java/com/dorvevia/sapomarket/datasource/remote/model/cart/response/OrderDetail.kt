package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import com.dorvevia.sapomarket.datasource.remote.model.address.Address
import unnamed.BaseResponse
import unnamed.bw1
import unnamed.dw1

/**
 * Every property has a default, so the class can be built with no arguments. lineItems and
 * promotionRedemptions are never null, but fulfillments and payments are nullable, so callers must
 * null-check them. references starts as a new References rather than null. Equality and hashCode
 * cover every property, and all are vars, so changing one after using an instance as a map key or
 * set entry changes its hash.
 */
data class OrderDetail(
    @bw1
    @dw1("id")
    var id: Long = 0,
    @bw1
    @dw1("code")
    var code: String? = "",
    @bw1
    @dw1("user_id")
    var userId: Long? = 0,
    @bw1
    @dw1("packed_status")
    var packedStatus: String? = "",
    @bw1
    @dw1("payment_status")
    var paymentStatus: String? = "",
    @bw1
    @dw1("delivery_status")
    var deliveryStatus: String? = "",
    @bw1
    @dw1("forwarded_status")
    var forwardedStatus: String? = "",
    @bw1
    @dw1("status")
    var status: String? = "",
    @bw1
    @dw1("percentage_discount")
    var percentageDiscount: Double = 0.0,
    @bw1
    @dw1("absolute_discount")
    var absoluteDiscount: Double = 0.0,
    @bw1
    @dw1("discount_amount")
    var discountAmount: Double = 0.0,
    @bw1
    @dw1("freight_cost")
    var freightCost: Double = 0.0,
    @bw1
    @dw1("total_amount")
    var totalAmount: Double = 0.0,
    @bw1
    @dw1("note")
    var note: String? = "",
    @bw1
    @dw1("cancellation_reason")
    var cancelReason: String? = "",
    @bw1
    @dw1("cancellation_reason_detail")
    var cancelReasonDetail: String? = "",
    @bw1
    @dw1("reference_location_id")
    var referenceLocationId: Int? = 0,
    @bw1
    @dw1("delivery_address")
    var deliveryAddress: Address? = null,
    @bw1
    @dw1("created_date")
    var createdDate: String? = "",
    @bw1
    @dw1("created_by")
    var createdBy: Int? = 0,
    @bw1
    @dw1("modified_date")
    var modifiedDate: String? = "",
    @bw1
    @dw1("assignee_id")
    var assigneeId: Int? = 0,
    @bw1
    @dw1("merchant_confirmed")
    var merchantConfirmed: Boolean? = false,
    @bw1
    @dw1("line_items")
    var lineItems: List<LineItem> = emptyList(),
    @bw1
    @dw1("promotion_redemptions")
    var promotionRedemptions: List<PromotionRedemption> = emptyList(),
    @bw1
    @dw1("fulfillments")
    var fulfillments: List<Fullfillment>? = emptyList(),
    @bw1
    @dw1("payments")
    var payments: List<Payment>? = emptyList(),
    @bw1
    @dw1("loyalty_redemption")
    var loyaltyRedemption: LoyaltyRedemption? = null,
    @bw1
    @dw1("references")
    var references: References? = References()
) : BaseResponse()
