package com.dorvevia.sapomarket.datasource.remote.model.order

import unnamed.bw1
import unnamed.dw1

/**
 * reason is non-null and defaults to empty; reasonDetail may also be null.
 */
data class CancelOrderRequest(
    @field:bw1
    @field:dw1("reason")
    val reason: String = "",
    @field:bw1
    @field:dw1("reason_detail")
    val reasonDetail: String? = ""
)
