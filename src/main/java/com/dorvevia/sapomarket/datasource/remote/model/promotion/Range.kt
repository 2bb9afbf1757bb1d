/*
 * Gson model for a range filter on the named field, holding gt, gte, lt and lte bounds. No
 * parameter has a default, so there is no no-argument constructor.
 */
package com.dorvevia.sapomarket.datasource.remote.model.promotion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Range(
    @field:Expose
    @field:SerializedName("field")
    var field: String,
    @field:Expose
    @field:SerializedName("gt")
    var gt: Long,
    @field:Expose
    @field:SerializedName("gte")
    var gte: Long,
    @field:Expose
    @field:SerializedName("lt")
    var lt: Long,
    @field:Expose
    @field:SerializedName("lte")
    var lte: Long
)
