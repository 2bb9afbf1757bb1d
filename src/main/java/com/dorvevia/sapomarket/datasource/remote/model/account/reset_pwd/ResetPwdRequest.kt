/*
 * Pairs a phone number and an email, both non-null and required, under the JSON keys phone_number
 * and email.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account.reset_pwd

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResetPwdRequest(
    @SerializedName("phone_number")
    @Expose
    val phone: String,
    @SerializedName("email")
    @Expose
    val email: String
)
