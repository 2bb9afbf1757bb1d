/*
 * Gson model of an account JSON response. Each property maps one snake_case key through
 * SerializedName. The References value carries the lookup lists used when converting addresses.
 */
package com.dorvevia.sapomarket.datasource.remote.model.account

import com.dorvevia.sapomarket.datasource.remote.model.address.Address

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

/**
 * Every property has a default, so Kotlin generates a no-argument constructor for Gson, and keys
 * missing from the JSON keep these defaults. All properties are marked Expose, so they stay
 * included if Gson filters by that annotation. references supplies the province, district and ward
 * lists that Address.toUIM searches.
 */
data class AccountResponse (

    @[Expose SerializedName("address")] var address: Address? = Address(),
    @[Expose SerializedName("avatar_uri")] var avatarUri: String? = "",
    @[Expose SerializedName("created_at")] var createdAt: String? = "",
    @[Expose SerializedName("delivery_addresses")] var deliveryAddresses: List<Address> = listOf(),
    @[Expose SerializedName("domain")] var domain: String? = "",
    @[Expose SerializedName("domain_alias")] var domainAlias: String? = "",
    @[Expose SerializedName("email")] var email: String? = "",
    @[Expose SerializedName("first_name")] var firstName: String? = "",
    @[Expose SerializedName("id")] var id: Int = 0,
    @[Expose SerializedName("last_name")] var lastName: String? = "",
    @[Expose SerializedName("modified_at")] var modifiedAt: String? = "",
    @[Expose SerializedName("name")] var name: String? = "",
    @[Expose SerializedName("phone_number")] var phoneNumber: String? = "",
    @[Expose SerializedName("references")] var references: References = References(),
    @[Expose SerializedName("status")] var status: String? = "",
    @[Expose SerializedName("tenant_id")] var tenantId: Int = 0

) : BaseResponse()
