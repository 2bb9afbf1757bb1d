/*
 * Carries the "src" string from an image upload response, empty by default, on top of
 * BaseResponse.
 */
package com.dorvevia.sapomarket.datasource.remote.model.upload

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

data class UploadImageResponse(
    @Expose
    @SerializedName("src")
    var src: String = "",
) : BaseResponse()
