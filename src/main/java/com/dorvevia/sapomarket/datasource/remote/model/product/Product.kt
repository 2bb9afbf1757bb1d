package com.dorvevia.sapomarket.datasource.remote.model.product

import com.dorvevia.sapomarket.datasource.remote.model.category.Category
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import unnamed.ApiField
import unnamed.ApiName
import unnamed.BaseResponse

/**
 * Brand, producer and country are held only as ids, 0L when absent. Category defaults to an empty
 * Category() rather than null. Status and the created and modified dates stay as raw strings
 * without parsing.
 */
data class Product (
    @field:ApiField @field:ApiName("id") var id: Long = 0L,
    @field:ApiField @field:ApiName("name") var name: String = "",
    @field:ApiField @field:ApiName("brand_id") var brandId: Long = 0L,
    @field:ApiField @field:ApiName("category") var category: Category = Category(),
    @field:ApiField @field:ApiName("original_country_id") var originalCountryId: Long = 0L,
    @field:ApiField @field:ApiName("producer_id") var producerId: Long = 0L,
    @field:ApiField @field:ApiName("status") var status: String = "",
    @field:ApiField @field:ApiName("attribute_values") var attributeValues: List<AttributeValue> = emptyList(),
    @field:ApiField @field:ApiName("variants") var variants: List<Variant> = emptyList(),
    @field:ApiField @field:ApiName("short_description") var shortDescription: String = "",
    @field:ApiField @field:ApiName("full_description") var fullDescription: String = "",
    @field:ApiField @field:ApiName("note") var note: String = "",
    @field:ApiField @field:ApiName("created_by") var createdBy: Long = 0L,
    @field:ApiField @field:ApiName("created_date") var createdDate: String = "",
    @field:ApiField @field:ApiName("modified_date") var modifiedDate: String = ""
) : BaseResponse()
