package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import unnamed.bw1
import unnamed.dw1

/**
 * Unlike LineItemRequest, the id, quantity and money fields are non-null and default to zero.
 * Discounts and amount are stored as given; nothing here derives one from another.
 */
data class LineItem(
    @dw1("id")
    @bw1
    val id: Long = 0,
    @dw1("variant_id")
    @bw1
    val variantId: Long = 0,
    @dw1("quantity")
    @bw1
    val quantity: Int = 0,
    @dw1("price")
    @bw1
    val price: Double = 0.0,
    @dw1("percentage_discount")
    @bw1
    val percentageDiscount: Double = 0.0,
    @dw1("absolute_discount")
    @bw1
    val absoluteDiscount: Double = 0.0,
    @dw1("discount_amount")
    @bw1
    val discountAmount: Double = 0.0,
    @dw1("amount")
    @bw1
    val amount: Double = 0.0,
    @dw1("note")
    @bw1
    val note: String? = "",
    @dw1("unit_weight")
    @bw1
    val unitWeight: Double? = 0.0,
    @dw1("created_date")
    @bw1
    val createdDate: String? = "",
    @bw1
    @dw1("created_by")
    val createdBy: Int? = 0,
    @dw1("modified_date")
    @bw1
    val modifiedDate: String? = ""
)
