/*
 * Describes an image attached to a variant, filled by Gson from snake_case keys; every field is
 * mutable, and only src is non-null, defaulting to empty.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImageVariant {
    @SerializedName("id")
    @Expose
    var id: Long? = 0
    @SerializedName("variant_id")
    @Expose
    var variantId: Long? = 0
    @SerializedName("src")
    @Expose
    var src: String = ""
    @SerializedName("width")
    @Expose
    var width: Int? = 0
    @SerializedName("height")
    @Expose
    var height: Int? = 0
}
