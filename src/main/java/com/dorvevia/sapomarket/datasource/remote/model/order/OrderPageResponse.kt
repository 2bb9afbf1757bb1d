/*
 * Holds one page of orders decoded from JSON along with the pagination that describes it, and any
 * key missing from the JSON keeps its empty default.
 */
package com.dorvevia.sapomarket.datasource.remote.model.order

import com.dorvevia.sapomarket.datasource.remote.model.pagination.Pagination
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

class OrderPageResponse (
    @field:Expose @field:SerializedName("pagination") var pagination: Pagination = Pagination(),
    @field:Expose @field:SerializedName("orders") var orders: List<Order> = emptyList()
): BaseResponse()
