package com.dorvevia.sapomarket.datasource.remote.model.product

import unnamed.ApiField
import unnamed.ApiName
import unnamed.BaseResponse

/**
 * Ids default to 0L and the name to empty when the response omits them.
 */
data class Brand(@field:ApiField @field:ApiName("id") var id: Long = 0L,
                 @field:ApiField @field:ApiName("name") var name: String = "",
                 @field:ApiField @field:ApiName("country_id") var countryId: Long = 0L
): BaseResponse()
