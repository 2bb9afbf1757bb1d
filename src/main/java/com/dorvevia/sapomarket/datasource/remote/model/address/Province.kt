/*
 * Gson model of a province, whose id is what District and Ward store as provinceId.
 */
package com.dorvevia.sapomarket.datasource.remote.model.address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Province(

    @Expose
    @SerializedName("id")
    var id: Long = 0,

    @Expose
    @SerializedName("name")
    var name: String = "",
)
