/*
 * Describes one promotion redemption read from a cart response through Gson, with each property
 * bound by @SerializedName to a snake_case JSON key.
 */
package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson uses, and
 * keys missing from the JSON keep these values. The property price is filled from the key
 * program_type. Only targetType, targetId and status are declared nullable.
 */
data class PromotionRedemption(
    @Expose
    @SerializedName("id")
    val id: Long = 0,
    @Expose
    @SerializedName("program_code")
    val programCode: String = "",
    @Expose
    @SerializedName("program_id")
    val programId: Int = 0,
    @Expose
    @SerializedName("program_type")
    val price: String = "",
    @Expose
    @SerializedName("condition_reward")
    val conditionReward: String = "",
    @Expose
    @SerializedName("reward_type")
    val rewardType: String = "",
    @Expose
    @SerializedName("reward_value")
    val rewardValue: String = "",
    @Expose
    @SerializedName("discount_maximum_amount")
    val discountMax: Double = 0.0,
    @Expose
    @SerializedName("target_type")
    val targetType: String? = "",
    @Expose
    @SerializedName("target_id")
    val targetId: Int? = 0,
    @Expose
    @SerializedName("status")
    val status: String? = ""
)
