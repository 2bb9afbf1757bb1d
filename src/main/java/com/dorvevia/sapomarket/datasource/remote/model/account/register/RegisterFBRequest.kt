package com.dorvevia.sapomarket.datasource.remote.model.account.register

import unnamed.JsonExposed
import unnamed.JsonName

/**
 * Every field defaults to an empty string, but null is also accepted.
 */
data class RegisterFBRequest(
    @JsonExposed @JsonName("phone_number") val phoneNumber: String? = "",
    @JsonExposed @JsonName("access_token") val accessToken: String? = "",
    @JsonExposed @JsonName("sale_employee_code") val saleEmployeeCode:String?=""
)
