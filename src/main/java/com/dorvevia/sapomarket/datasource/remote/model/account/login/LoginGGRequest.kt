/*
 * Login request body that sends one identity token under the id_token key.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginGGRequest(
    @Expose
    @SerializedName("id_token")
    val idToken: String? = ""
)
