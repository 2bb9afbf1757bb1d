/*
 * Gson model of a district, linked to its parent Province through provinceId; defaults fill fields
 * missing from the JSON.
 */
package com.dorvevia.sapomarket.datasource.remote.model.address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class District(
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
