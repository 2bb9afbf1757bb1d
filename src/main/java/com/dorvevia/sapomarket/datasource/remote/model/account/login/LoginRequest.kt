/*
 * Login body with the user's credentials; phoneNumber is sent under the JSON key username, beside
 * password.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @Expose
    @SerializedName("username")
    val phoneNumber: String? = "" ,
    @Expose
    @SerializedName("password")
    val password: String? = "" ,
)
