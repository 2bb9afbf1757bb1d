/*
 * One page of promotions from the API. The key promotion_programs fills promotions beside
 * pagination, and missing keys leave an empty list and a default Pagination.
 */
package com.dorvevia.sapomarket.datasource.remote.model.promotion

import com.dorvevia.sapomarket.datasource.remote.model.pagination.Pagination

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

data class PromotionPage(
    @field:Expose
    @field:SerializedName("pagination")
    var pagination: Pagination = Pagination(),
    @field:Expose
    @field:SerializedName("promotion_programs")
    var promotions: List<Promotion> = listOf()
): BaseResponse()
