/*
 * Gson model of a ward that carries both its districtId and provinceId, so it can be matched
 * against either parent list.
 */
package com.dorvevia.sapomarket.datasource.remote.model.address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Ward(

    @Expose
    @SerializedName("district_id")
    var districtId: Long = 0,

    @Expose
    @SerializedName("id")
    var id: Long = 0,

    @Expose
    @SerializedName("name")
    var name: String = "",

    @Expose
    @SerializedName("province_id")
    var provinceId: Long = 0,
)
