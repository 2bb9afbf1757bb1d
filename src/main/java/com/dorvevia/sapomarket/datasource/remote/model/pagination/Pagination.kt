package com.dorvevia.sapomarket.datasource.remote.model.pagination

import unnamed.ApiField
import unnamed.ApiName

/**
 * All fields are read-only and start at 0 when the response omits them.
 */
class Pagination {
    @field:ApiField @field:ApiName("page") val page: Int = 0

    @field:ApiField @field:ApiName("size") val size: Int = 0

    @field:ApiField @field:ApiName("total") val total: Int = 0
}
