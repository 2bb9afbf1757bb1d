package com.dorvevia.sapomarket.datasource.remote.model.account.register

import unnamed.JsonExposed
import unnamed.JsonName

/**
 * Same keys as the other register requests, with password in place of a token.
 */
data class RegisterRequest(
    @JsonExposed @JsonName("phone_number") val phoneNumber: String? = "",
    @JsonExposed @JsonName("password") val password: String? = "",
    @JsonExposed @JsonName("sale_employee_code") val saleEmployeeCode:String?=""
)
