package com.dorvevia.sapomarket.datasource.remote.model.cart.request

import unnamed.bw1
import unnamed.dw1

/**
 * lineItems defaults to empty but can still be null, so readers must check both.
 */
data class UpdateCartRequest (
    @dw1("line_items")
    @bw1
    val lineItems: List<LineItemRequest>? = emptyList()
)
