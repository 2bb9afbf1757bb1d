/*
 * Login request body that sends a single value under the code key.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginSapoRequest(
    @Expose
    @SerializedName("code")
    val code: String? = ""
)
