package com.dorvevia.sapomarket.datasource.remote.model.product

import unnamed.ApiField
import unnamed.ApiName

/**
 * Values come as a list of strings, empty when the key is absent.
 */
data class AttributeValue(
    @field:ApiField @field:ApiName("attribute_id") var attributeId: Long = 0,
    @field:ApiField @field:ApiName("name") var name: String = "",
    @field:ApiField @field:ApiName("values") var values: List<String> = emptyList()
)
