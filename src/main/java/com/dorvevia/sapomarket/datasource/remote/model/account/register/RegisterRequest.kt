/*
 * Holds the JSON body for a registration by phone number and password, which also carries a sale
 * employee code.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account.register

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @Expose @SerializedName("phone_number") val phoneNumber: String? = "",
    @Expose @SerializedName("password") val password: String? = "",
    @Expose @SerializedName("sale_employee_code") val saleEmployeeCode:String?=""
)
