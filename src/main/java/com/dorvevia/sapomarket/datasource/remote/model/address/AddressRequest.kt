/*
 * Gson model of an address sent to the server. It holds country, province, district and ward ids,
 * plus a label, two address lines and a phone number.
 */
package com.dorvevia.sapomarket.datasource.remote.model.address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so omitted arguments serialize as 0 or an empty string rather than
 * being dropped.
 */
data class AddressRequest(

    @Expose
    @SerializedName("country_id")
    val countryId: Int? = 0,

    @Expose
    @SerializedName("district_id")
    val districtId: Long? = 0,

    @Expose
    @SerializedName("id")
    val id: Long? = 0,

    @Expose
    @SerializedName("label")
    val label: String? = "",

    @Expose
    @SerializedName("line1")
    val line1: String? = "",

    @Expose
    @SerializedName("line2")
    val line2: String? = "",

    @Expose
    @SerializedName("phone_number")
    val phoneNumber: String? = "",

    @Expose
    @SerializedName("province_id")
    val provinceId: Long? = 0,

    @Expose
    @SerializedName("ward_id")
    val wardId: Long? = 0,
)
