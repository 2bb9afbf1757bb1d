package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import com.dorvevia.sapomarket.datasource.remote.model.address.District
import com.dorvevia.sapomarket.datasource.remote.model.address.Province
import com.dorvevia.sapomarket.datasource.remote.model.address.Ward
import unnamed.bw1
import unnamed.dw1

/**
 * All properties are mutable and default to an empty Merchant or empty lists, so References() is
 * valid with nothing filled in; lookups by id must handle no match.
 */
data class References(
    @bw1
    @dw1("merchant")
    var merchant: Merchant = Merchant(),
    @bw1
    @dw1("users")
    var users: List<User> = listOf(),
    @bw1
    @dw1("wards")
    var wards: List<Ward> = listOf(),
    @bw1
    @dw1("districts")
    var districts: List<District> = listOf(),
    @bw1
    @dw1("provinces")
    var provinces: List<Province> = listOf(),
    @bw1
    @dw1("variants")
    var variants: List<VariantRef> = listOf(),
    @bw1
    @dw1("vendors")
    var vendors: List<Vendor> = listOf(),
    @bw1
    @dw1("forwarders")
    var forwarders: List<Forwarder> = listOf(),
    @bw1
    @dw1("images")
    var images: List<ImageVariant> = listOf()
)
