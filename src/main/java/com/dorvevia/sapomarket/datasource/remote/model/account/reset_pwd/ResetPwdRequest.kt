package com.dorvevia.sapomarket.datasource.remote.model.account.reset_pwd

import unnamed.JsonExposed
import unnamed.JsonName

/**
 * Both fields are non-null with no defaults, so callers must supply each one.
 */
data class ResetPwdRequest(
    @JsonName("phone_number")
    @JsonExposed
    val phone: String,
    @JsonName("email")
    @JsonExposed
    val email: String
)
