/*
 * Holds one page of variants together with its pagination info from the API. Both properties
 * default to empty values when the page is built in Kotlin without arguments.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product_variant

import com.dorvevia.sapomarket.datasource.remote.model.pagination.Pagination
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

class VariantPage(
    @SerializedName("pagination")
    @Expose
    var pagination: Pagination = Pagination(),

    @SerializedName("variants")
    @Expose
    var variants: List<Variant> = emptyList()


): BaseResponse()
