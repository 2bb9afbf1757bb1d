/*
 * Wraps the API's variants array of daily quota entries, and defaults to an empty list when built
 * in Kotlin.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product_variant

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

data class VariantDailyList(
    @SerializedName("variants")
    @Expose
    var variants: List<VariantDaily> = listOf()

): BaseResponse()
