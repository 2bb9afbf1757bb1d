package com.dorvevia.sapomarket.datasource.remote.model.product_variant

import unnamed.BaseResponse
import unnamed.Expose
import unnamed.SerializedName

/**
 * Defaults to an empty list when built without a variants argument.
 */
data class VariantDailyList(
    @SerializedName("variants")
    @Expose
    var variants: List<VariantDaily> = listOf()

): BaseResponse()
