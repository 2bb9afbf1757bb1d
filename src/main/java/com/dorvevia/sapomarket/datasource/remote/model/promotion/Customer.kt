/*
 * Maps the customer part of a promotion request to JSON, with a required id and optional
 * birth-date parts.
 */
package com.dorvevia.sapomarket.datasource.remote.model.promotion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each birth-date field is a nullable Int that defaults to null.
 */
data class Customer(
    @SerializedName("id")
    @Expose
    var id: Long,
    @SerializedName("dbo_year")
    @Expose
    var dboYear: Int? = null,
    @SerializedName("dob")
    @Expose
    var dob: Int? = null,
    @SerializedName("dob_day")
    @Expose
    var dobDay: Int? = null,
    @SerializedName("dob_month")
    @Expose
    var dobMonth: Int? = null
)
