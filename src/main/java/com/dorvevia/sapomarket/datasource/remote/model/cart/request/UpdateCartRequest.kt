/*
 * Wraps a list of LineItemRequest entries under the JSON key line_items, defaulting to an empty
 * list.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdateCartRequest (
    @SerializedName("line_items")
    @Expose
    val lineItems: List<LineItemRequest>? = emptyList()
)
