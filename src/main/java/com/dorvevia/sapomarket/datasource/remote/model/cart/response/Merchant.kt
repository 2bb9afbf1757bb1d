package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import unnamed.bw1
import unnamed.dw1

/**
 * id is an Int, unlike the Long ids elsewhere, so it cannot exceed 2,147,483,647.
 */
data class Merchant (
    @dw1("id")
    @bw1
    var id: Int? = 0,
    @dw1("domain")
    @bw1
    var domain: String? = ""
)
