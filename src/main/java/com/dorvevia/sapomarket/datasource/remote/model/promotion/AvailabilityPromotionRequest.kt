package com.dorvevia.sapomarket.datasource.remote.model.promotion

import unnamed.JsonExposed
import unnamed.JsonName

/**
 * Only deliveryAddress is optional and defaults to null; the other three fields must be given.
 */
data class AvailabilityPromotionRequest(
    @JsonName("customer")
    @JsonExposed
    var customer: Customer,
    @JsonName("delivery_address")
    @JsonExposed
    var deliveryAddress: DeliveryAddress? = null,
    @JsonName("line_items")
    @JsonExposed
    var lineItems: List<LineItem>,
    @JsonName("total_amount")
    @JsonExposed
    var totalAmount: Double,
)
