/*
 * Holds one promotion redemption as mutable, nullable Gson-mapped fields, which default to empty
 * strings and zero ids until set.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PromotionRedemption (
    @SerializedName("program_code")
    @Expose
    var programCode: String? = "",
    @SerializedName("program_id")
    @Expose
    var programId: Long? = 0,
    @SerializedName("target_type")
    @Expose
    var targetType: String? = "",
    @SerializedName("target_id")
    @Expose
    var targetId: Long? = 0
)
