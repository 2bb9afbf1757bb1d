package com.dorvevia.sapomarket.datasource.remote.model.account.register

import unnamed.JsonExposed
import unnamed.JsonName

/**
 * idToke is sent under the key id_token; fields default to empty strings.
 */
data class RegisterGGRequest(
    @JsonExposed @JsonName("phone_number") val phoneNumber: String? = "",
    @JsonExposed @JsonName("id_token") val idToke: String? = "",
    @JsonExposed @JsonName("sale_employee_code") val saleEmployeeCode:String?=""
)
