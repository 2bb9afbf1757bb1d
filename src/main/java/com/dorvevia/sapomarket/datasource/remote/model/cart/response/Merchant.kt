/*
 * Holds a merchant's numeric id and domain, both mutable and nullable, mapped by Gson.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Merchant (
    @SerializedName("id")
    @Expose
    var id: Int? = 0,
    @SerializedName("domain")
    @Expose
    var domain: String? = ""
)
