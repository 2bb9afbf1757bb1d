/*
 * Maps one product attribute entry: its id, its name and its list of value strings, which stays
 * empty when the JSON omits it.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AttributeValue(
    @field:Expose @field:SerializedName("attribute_id") var attributeId: Long = 0,
    @field:Expose @field:SerializedName("name") var name: String = "",
    @field:Expose @field:SerializedName("values") var values: List<String> = emptyList()
)
