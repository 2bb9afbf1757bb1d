package com.dorvevia.sapomarket.datasource.remote.model.address

import unnamed.BaseResponse
import unnamed.JsonExposed
import unnamed.JsonName

/**
 * Extends BaseResponse. Ids are Long and default to 0; text fields default to empty but accept
 * null. All fields are var, so instances can be edited in place.
 */
data class Address(
    @JsonName("country_id")
    @JsonExposed
    var countryId: Long = 0,
    @JsonName("district_id")
    @JsonExposed
    var districtId: Long = 0,
    @JsonName("id")
    @JsonExposed
    var id: Long = 0,
    @JsonName("label")
    @JsonExposed
    var label: String? = "",
    @JsonName("line1")
    @JsonExposed
    var line1: String? = "",
    @JsonName("line2")
    @JsonExposed
    var line2: String? = "",
    @JsonName("phone_number")
    @JsonExposed
    var phoneNumber: String? = "",
    @JsonName("province_id")
    @JsonExposed
    var provinceId: Long = 0,
    @JsonName("reference_id")
    @JsonExposed
    var referenceId: Long = 0,
    @JsonName("ward_id")
    @JsonExposed
    var wardId: Long = 0
) : BaseResponse()
