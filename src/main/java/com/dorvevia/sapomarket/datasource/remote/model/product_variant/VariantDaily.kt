/*
 * Carries one variant's daily quota and usage from the API. dailyQuota is nullable, so a missing
 * quota stays distinct from zero.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product_variant

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

data class VariantDaily(
    @SerializedName("variant_id")
    @Expose
    var variantId: Long = 0,

    @SerializedName("daily_quota")
    @Expose
    var dailyQuota: Int?,

    @SerializedName("used")
    @Expose
    var used: Int = 0

): BaseResponse()
