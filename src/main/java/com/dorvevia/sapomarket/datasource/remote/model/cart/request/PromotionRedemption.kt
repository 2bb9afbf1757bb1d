package com.dorvevia.sapomarket.datasource.remote.model.cart.request

import unnamed.bw1
import unnamed.dw1

/**
 * Fields are var, so changing one after use as a hash key alters the data class hashCode.
 */
data class PromotionRedemption (
    @dw1("program_code")
    @bw1
    var programCode: String? = "",
    @dw1("program_id")
    @bw1
    var programId: Long? = 0,
    @dw1("target_type")
    @bw1
    var targetType: String? = "",
    @dw1("target_id")
    @bw1
    var targetId: Long? = 0
)
