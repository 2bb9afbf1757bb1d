/*
 * Holds the JSON body for a registration that sends a phone number, an id token and a sale
 * employee code.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account.register

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegisterGGRequest(
    @Expose @SerializedName("phone_number") val phoneNumber: String? = "",
    @Expose @SerializedName("id_token") val idToke: String? = "",
    @Expose @SerializedName("sale_employee_code") val saleEmployeeCode:String?=""
)
