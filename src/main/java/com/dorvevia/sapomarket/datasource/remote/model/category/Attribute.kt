/*
 * Gson maps an attribute's id and name here, and absent keys leave the defaults 0 and "".
 */
package com.dorvevia.sapomarket.datasource.remote.model.category

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Attribute(
    @SerializedName("id")
    @Expose
    val id: Int? = 0,
    @SerializedName("name")
    @Expose
    val name: String? = ""
)
