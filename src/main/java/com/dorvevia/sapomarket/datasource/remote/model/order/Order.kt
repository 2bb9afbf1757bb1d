/*
 * Maps an order's JSON fields by their snake_case names. Separate status strings cover packing,
 * payment, delivery, forwarding and overall state. Money values are Doubles, and lifecycle dates
 * stay raw strings with no parsing here. The delivery address nests a DeliveryAddress object.
 */
package com.dorvevia.sapomarket.datasource.remote.model.order

import com.dorvevia.sapomarket.datasource.remote.model.cart.request.DeliveryAddress
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin also emits a no-argument constructor. When Gson uses it,
 * a key missing from the JSON keeps its default value. A key sent as explicit null is written as
 * null, which is why most properties are nullable. Expose only filters fields when Gson is built
 * with excludeFieldsWithoutExposeAnnotation. Each field here carries it, so nothing is dropped
 * either way. The id and the five Double amounts are non-null with zero defaults.
 */
data class Order(
    @field:Expose
    @field:SerializedName("id")
    val id: Long = 0L,
    @field:Expose
    @field:SerializedName("code")
    val code: String? = "",
    @field:Expose
    @field:SerializedName("user_id")
    val userId: Long? = 0L,
    @field:Expose
    @field:SerializedName("sale_id")
    val saleId: Long? = 0L,
    @field:Expose
    @field:SerializedName("packed_status")
    val packedStatus: String? = "",
    @field:Expose
    @field:SerializedName("payment_status")
    val paymentStatus: String? = "",
    @field:Expose
    @field:SerializedName("delivery_status")
    val deliveryStatus: String? = "",
    @field:Expose
    @field:SerializedName("forwarded_status")
    val forwardedStatus: String? = "",
    @field:Expose
    @field:SerializedName("status")
    val status: String? = "",
    @field:Expose
    @field:SerializedName("percentage_discount")
    val percentageDiscount: Double = 0.0,
    @field:Expose
    @field:SerializedName("absolute_discount")
    val absoluteDiscount: Double = 0.0,
    @field:Expose
    @field:SerializedName("discount_amount")
    val discountAmount: Double = 0.0,
    @field:Expose
    @field:SerializedName("freight_cost")
    val freightCost: Double = 0.0,
    @field:Expose
    @field:SerializedName("total_amount")
    val totalAmount: Double = 0.0,
    @field:Expose
    @field:SerializedName("note")
    val note: String? = "",
    @field:Expose
    @field:SerializedName("reference_location_id")
    val referenceLocationId: Long? = 0L,
    @field:Expose
    @field:SerializedName("delivery_address")
    val deliveryAddress: DeliveryAddress? = DeliveryAddress(),
    @field:Expose
    @field:SerializedName("created_date")
    val createdDate: String? = "",
    @field:Expose
    @field:SerializedName("ordered_date")
    val orderedDate: String? = "",
    @field:Expose
    @field:SerializedName("confirmed_date")
    val confirmedDate: String? = "",
    @field:Expose
    @field:SerializedName("completed_date")
    val completedDate: String? = "",
    @field:Expose
    @field:SerializedName("cancelled_date")
    val cancelledDate: String? = "",
    @field:Expose
    @field:SerializedName("created_by")
    val createdBy: Int? = 0,
    @field:Expose
    @field:SerializedName("modified_date")
    val modifiedDate: String? = "",
    @field:Expose
    @field:SerializedName("assignee_id")
    val assigneeId: Int? = 0,
    @field:Expose
    @field:SerializedName("merchant_confirmed")
    val merchantConfirmed: Boolean? = false
)
