/*
 * Delivery address nested in BookingCartRequest under delivery_address, with a Gson key for each
 * field.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The country, province, district and ward ids default to 0 and the text fields to empty strings,
 * so the default instance from BookingCartRequest has every field set.
 */
data class DeliveryAddress(
	@SerializedName("id") @Expose val id: Long? = 0,
	@SerializedName("label") @Expose val label: String? = "",
	@SerializedName("phone_number") @Expose val phoneNumber: String? = "",
	@SerializedName("country_id") @Expose val countryId: Long? = 0,
	@SerializedName("province_id") @Expose val provinceId: Long? = 0,
	@SerializedName("district_id") @Expose val districtId: Long? = 0,
	@SerializedName("ward_id") @Expose val wardId: Long? = 0,
	@SerializedName("line1") @Expose val line1: String? = "",
	@SerializedName("line2") @Expose val line2: String? = "",
	@SerializedName("type") @Expose val type: String? = ""
)
