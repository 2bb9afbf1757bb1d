/*
 * Describes one mobile app version record read from JSON. Each property is mapped to its key by
 * @SerializedName, and the class is Serializable.
 */
package com.dorvevia.sapomarket.datasource.remote.model.splash

import java.io.Serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

/**
 * forcedUpdate has no default, so Kotlin generates no no-argument constructor through which Gson
 * could apply the other defaults.
 */
data class Version(
    @Expose
    @SerializedName("id")
    var id: Long? = 0,
    @Expose
    @SerializedName("version")
    var version: String? = "",
    @Expose
    @SerializedName("app_name")
    var appName: String? = "",
    @Expose
    @SerializedName("created_at")
    var createdAt: String? = "",
    @Expose
    @SerializedName("modified_at")
    var modifiedAt: String? = "",
    @Expose
    @SerializedName("forced_update")
    var forcedUpdate: Boolean?,
    @Expose
    @SerializedName("platform")
    var platform: String? = "",
    @Expose
    @SerializedName("detail")
    var detail: String? = "",
) : BaseResponse(), Serializable
