/*
 * Decodes a brand record with its id, name and country id; as a data class it compares by these
 * three fields only, not by anything inherited from BaseResponse.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

data class Brand(@field:Expose @field:SerializedName("id") var id: Long = 0L,
                 @field:Expose @field:SerializedName("name") var name: String = "",
                 @field:Expose @field:SerializedName("country_id") var countryId: Long = 0L
): BaseResponse()
