/*
 * Wraps an optional range object under the key "range".
 */
package com.dorvevia.sapomarket.datasource.remote.model.promotion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Range stays null when absent.
 */
data class ConditionReward(
    @SerializedName("range")
    @Expose
    var range: Range? = null
)
