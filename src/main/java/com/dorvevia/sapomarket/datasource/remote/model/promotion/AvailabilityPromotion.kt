/*
 * Describes one promotion program as a JSON object mapped by Gson: its id and code, type, texts,
 * whether it matched, and optional reward and condition-reward objects.
 */
package com.dorvevia.sapomarket.datasource.remote.model.promotion

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

/**
 * Gson cannot find a no-argument constructor here, so it may skip the Kotlin defaults, and absent
 * keys can leave fields null.
 */
data class AvailabilityPromotion(
    @SerializedName("condition_reward")
    @Expose
    var conditionReward: ConditionReward? = null,
    @SerializedName("content")
    @Expose
    var content: String? = "",
    @SerializedName("description")
    @Expose
    var description: String? = "",
    @SerializedName("matched")
    @Expose
    var matched: Boolean,
    @SerializedName("program_code")
    @Expose
    var programCode: String? = "",
    @SerializedName("program_id")
    @Expose
    var programId: Long,
    @SerializedName("reward")
    @Expose
    var reward: Reward? = null,
    @SerializedName("type")
    @Expose
    var type: String
): BaseResponse()
