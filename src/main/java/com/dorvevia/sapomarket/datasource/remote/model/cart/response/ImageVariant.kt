package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import unnamed.bw1
import unnamed.dw1

/**
 * A plain class, so equals compares identity; src alone is non-null and defaults to empty.
 */
class ImageVariant {
    @dw1("id")
    @bw1
    var id: Long? = 0
    @dw1("variant_id")
    @bw1
    var variantId: Long? = 0
    @dw1("src")
    @bw1
    var src: String = ""
    @dw1("width")
    @bw1
    var width: Int? = 0
    @dw1("height")
    @bw1
    var height: Int? = 0
}
