/*
 * Decodes a full product record, nesting its category, attribute values and variants, and keeps a
 * non-null default for every key the JSON omits.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product

import com.dorvevia.sapomarket.datasource.remote.model.category.Category
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that lets Gson keep
 * these defaults for absent keys. Equality covers all fifteen properties, including the nested
 * Category and both lists. The brand, producer and country are held only as ids, and the dates
 * stay raw strings.
 */
data class Product (
    @field:Expose @field:SerializedName("id") var id: Long = 0L,
    @field:Expose @field:SerializedName("name") var name: String = "",
    @field:Expose @field:SerializedName("brand_id") var brandId: Long = 0L,
    @field:Expose @field:SerializedName("category") var category: Category = Category(),
    @field:Expose @field:SerializedName("original_country_id") var originalCountryId: Long = 0L,
    @field:Expose @field:SerializedName("producer_id") var producerId: Long = 0L,
    @field:Expose @field:SerializedName("status") var status: String = "",
    @field:Expose @field:SerializedName("attribute_values") var attributeValues: List<AttributeValue> = emptyList(),
    @field:Expose @field:SerializedName("variants") var variants: List<Variant> = emptyList(),
    @field:Expose @field:SerializedName("short_description") var shortDescription: String = "",
    @field:Expose @field:SerializedName("full_description") var fullDescription: String = "",
    @field:Expose @field:SerializedName("note") var note: String = "",
    @field:Expose @field:SerializedName("created_by") var createdBy: Long = 0L,
    @field:Expose @field:SerializedName("created_date") var createdDate: String = "",
    @field:Expose @field:SerializedName("modified_date") var modifiedDate: String = ""
) : BaseResponse()
