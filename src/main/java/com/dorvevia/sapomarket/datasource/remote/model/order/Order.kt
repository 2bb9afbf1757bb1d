package com.dorvevia.sapomarket.datasource.remote.model.order

import com.dorvevia.sapomarket.datasource.remote.model.cart.request.DeliveryAddress
import unnamed.bw1
import unnamed.dw1

/**
 * Status and date fields are held as plain strings; nothing here parses or checks them. The id and
 * amount fields are non-null with zero defaults, so an Order built without them holds 0 or 0.0
 * rather than null. Each Order built with the default address gets its own new DeliveryAddress.
 * Data-class equality compares every field, so copies differing only in modifiedDate are unequal.
 */
data class Order(
    @field:bw1
    @field:dw1("id")
    val id: Long = 0L,
    @field:bw1
    @field:dw1("code")
    val code: String? = "",
    @field:bw1
    @field:dw1("user_id")
    val userId: Long? = 0L,
    @field:bw1
    @field:dw1("sale_id")
    val saleId: Long? = 0L,
    @field:bw1
    @field:dw1("packed_status")
    val packedStatus: String? = "",
    @field:bw1
    @field:dw1("payment_status")
    val paymentStatus: String? = "",
    @field:bw1
    @field:dw1("delivery_status")
    val deliveryStatus: String? = "",
    @field:bw1
    @field:dw1("forwarded_status")
    val forwardedStatus: String? = "",
    @field:bw1
    @field:dw1("status")
    val status: String? = "",
    @field:bw1
    @field:dw1("percentage_discount")
    val percentageDiscount: Double = 0.0,
    @field:bw1
    @field:dw1("absolute_discount")
    val absoluteDiscount: Double = 0.0,
    @field:bw1
    @field:dw1("discount_amount")
    val discountAmount: Double = 0.0,
    @field:bw1
    @field:dw1("freight_cost")
    val freightCost: Double = 0.0,
    @field:bw1
    @field:dw1("total_amount")
    val totalAmount: Double = 0.0,
    @field:bw1
    @field:dw1("note")
    val note: String? = "",
    @field:bw1
    @field:dw1("reference_location_id")
    val referenceLocationId: Long? = 0L,
    @field:bw1
    @field:dw1("delivery_address")
    val deliveryAddress: DeliveryAddress? = DeliveryAddress(),
    @field:bw1
    @field:dw1("created_date")
    val createdDate: String? = "",
    @field:bw1
    @field:dw1("ordered_date")
    val orderedDate: String? = "",
    @field:bw1
    @field:dw1("confirmed_date")
    val confirmedDate: String? = "",
    @field:bw1
    @field:dw1("completed_date")
    val completedDate: String? = "",
    @field:bw1
    @field:dw1("cancelled_date")
    val cancelledDate: String? = "",
    @field:bw1
    @field:dw1("created_by")
    val createdBy: Int? = 0,
    @field:bw1
    @field:dw1("modified_date")
    val modifiedDate: String? = "",
    @field:bw1
    @field:dw1("assignee_id")
    val assigneeId: Int? = 0,
    @field:bw1
    @field:dw1("merchant_confirmed")
    val merchantConfirmed: Boolean? = false
)
