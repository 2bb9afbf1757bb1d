/*
 * Holds one entry of the users list in a cart response's references.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All four properties are nullable vars, defaulting to zero or empty strings for keys the JSON
 * leaves out.
 */
data class User(
    @Expose
    @SerializedName("id")
    var id: Int? = 0,
    @Expose
    @SerializedName("username")
    var username: String? = "",
    @Expose
    @SerializedName("first_name")
    var firstName: String? = "",
    @Expose
    @SerializedName("last_name")
    var lastName: String? = ""
)
