package com.dorvevia.sapomarket.datasource.remote.model.order

import com.dorvevia.sapomarket.datasource.remote.model.pagination.Pagination
import unnamed.ApiField
import unnamed.ApiName
import unnamed.BaseResponse

/**
 * Both fields have defaults, so a response without these keys gives an empty order list.
 */
class OrderPageResponse (
    @field:ApiField @field:ApiName("pagination") var pagination: Pagination = Pagination(),
    @field:ApiField @field:ApiName("orders") var orders: List<Order> = emptyList()
): BaseResponse()
