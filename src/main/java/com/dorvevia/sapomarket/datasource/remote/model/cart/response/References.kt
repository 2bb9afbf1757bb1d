/*
 * Groups the lookup data that comes with a cart response: a single merchant, plus one list each
 * for users, address wards, districts and provinces, variants, vendors, forwarders and images.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import com.dorvevia.sapomarket.datasource.remote.model.address.District
import com.dorvevia.sapomarket.datasource.remote.model.address.Province
import com.dorvevia.sapomarket.datasource.remote.model.address.Ward
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The defaults are an empty Merchant and empty lists, so with Gson's use of the generated
 * no-argument constructor an absent key leaves an empty collection rather than null. Every
 * property is a var, so callers can replace any of them after parsing.
 */
data class References(
    @Expose
    @SerializedName("merchant")
    var merchant: Merchant = Merchant(),
    @Expose
    @SerializedName("users")
    var users: List<User> = listOf(),
    @Expose
    @SerializedName("wards")
    var wards: List<Ward> = listOf(),
    @Expose
    @SerializedName("districts")
    var districts: List<District> = listOf(),
    @Expose
    @SerializedName("provinces")
    var provinces: List<Province> = listOf(),
    @Expose
    @SerializedName("variants")
    var variants: List<VariantRef> = listOf(),
    @Expose
    @SerializedName("vendors")
    var vendors: List<Vendor> = listOf(),
    @Expose
    @SerializedName("forwarders")
    var forwarders: List<Forwarder> = listOf(),
    @Expose
    @SerializedName("images")
    var images: List<ImageVariant> = listOf()
)
