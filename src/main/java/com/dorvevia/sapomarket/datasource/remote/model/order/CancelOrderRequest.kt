/*
 * Gson-mapped cancellation body: a non-null reason that defaults to empty, plus a nullable
 * free-text detail.
 */
package com.dorvevia.sapomarket.datasource.remote.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CancelOrderRequest(
    @field:Expose
    @field:SerializedName("reason")
    val reason: String = "",
    @field:Expose
    @field:SerializedName("reason_detail")
    val reasonDetail: String? = ""
)
