package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import unnamed.bw1
import unnamed.dw1

/**
 * Every field is nullable despite its non-null default; check before use.
 */
data class User(
    @bw1
    @dw1("id")
    var id: Int? = 0,
    @bw1
    @dw1("username")
    var username: String? = "",
    @bw1
    @dw1("first_name")
    var firstName: String? = "",
    @bw1
    @dw1("last_name")
    var lastName: String? = ""
)
