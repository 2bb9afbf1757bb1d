package com.dorvevia.sapomarket.datasource.remote.model.product_variant

import com.dorvevia.sapomarket.datasource.remote.model.pagination.Pagination
import unnamed.BaseResponse
import unnamed.Expose
import unnamed.SerializedName

/**
 * One page of variants with its pagination; both default to empty values.
 */
class VariantPage(
    @SerializedName("pagination")
    @Expose
    var pagination: Pagination = Pagination(),

    @SerializedName("variants")
    @Expose
    var variants: List<Variant> = emptyList()


): BaseResponse()
