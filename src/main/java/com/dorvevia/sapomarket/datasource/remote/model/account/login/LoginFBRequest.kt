/*
 * Login request body that sends one access token under the access_token key.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginFBRequest(
    @Expose
    @SerializedName("access_token")
    val accessToken: String? = ""
)
