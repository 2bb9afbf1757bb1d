/*
 * Carries the district, province and ward lists that Gson maps from the matching JSON keys of a
 * remote account response.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account

import com.dorvevia.sapomarket.datasource.remote.model.address.District
import com.dorvevia.sapomarket.datasource.remote.model.address.Province
import com.dorvevia.sapomarket.datasource.remote.model.address.Ward
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Each list defaults to empty, so a response without that key still parses into an empty list.
 */
data class References(
    @Expose
    @SerializedName("districts")
    var districts: List<District> = emptyList(),
    @Expose
    @SerializedName("provinces")
    var provinces: List<Province> = emptyList(),
    @Expose
    @SerializedName("wards")
    var wards: List<Ward> = emptyList()
)
