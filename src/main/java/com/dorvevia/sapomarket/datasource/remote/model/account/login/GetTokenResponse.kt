/*
 * Gson fills the identity and refresh tokens from a login response; absent keys leave empty
 * strings, while JSON nulls give null.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

data class GetTokenResponse(
    @Expose
    @SerializedName("id_token")
    val idToken: String? = "",
    @Expose
    @SerializedName("refresh_token")
    val refreshToken: String? = ""
) : BaseResponse()
