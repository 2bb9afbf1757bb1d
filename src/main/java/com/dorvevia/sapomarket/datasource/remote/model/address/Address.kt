/*
 * Models an address as country, province, district and ward ids, two text lines, a label, a phone
 * number and a reference id, mapped to JSON keys.
 */
package com.dorvevia.sapomarket.datasource.remote.model.address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

/**
 * Every parameter has a default, so Kotlin also gives a no-argument constructor, and extending
 * BaseResponse lets an Address be passed wherever a BaseResponse is expected.
 */
data class Address(
    @SerializedName("country_id")
    @Expose
    var countryId: Long = 0,
    @SerializedName("district_id")
    @Expose
    var districtId: Long = 0,
    @SerializedName("id")
    @Expose
    var id: Long = 0,
    @SerializedName("label")
    @Expose
    var label: String? = "",
    @SerializedName("line1")
    @Expose
    var line1: String? = "",
    @SerializedName("line2")
    @Expose
    var line2: String? = "",
    @SerializedName("phone_number")
    @Expose
    var phoneNumber: String? = "",
    @SerializedName("province_id")
    @Expose
    var provinceId: Long = 0,
    @SerializedName("reference_id")
    @Expose
    var referenceId: Long = 0,
    @SerializedName("ward_id")
    @Expose
    var wardId: Long = 0
) : BaseResponse()
