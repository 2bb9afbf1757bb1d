/*
 * Holds one page of version records from JSON: the "mobile_versions" array fills version, next to
 * its pagination data, and both start empty.
 */
package com.dorvevia.sapomarket.datasource.remote.model.splash

import com.dorvevia.sapomarket.datasource.remote.model.pagination.Pagination

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

data class VersionsPage (
    @Expose
    @SerializedName("pagination")
    var pagination: Pagination = Pagination(),
    @Expose
    @SerializedName("mobile_versions")
    var version: List<Version> = emptyList())
    : BaseResponse()
