/*
 * Holds a promotion reward read from JSON, with "type" and "value" keys; value starts at 0.0.
 */
package com.dorvevia.sapomarket.datasource.remote.model.promotion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Reward(
    @Expose
    @SerializedName("type")
    var type: String? = null,
    @Expose
    @SerializedName("value")
    var value: Double? = 0.0
)
