package com.dorvevia.sapomarket.datasource.remote.model.promotion

import unnamed.BaseResponse
import unnamed.JsonExposed
import unnamed.JsonName

/**
 * matched, programId and type are required constructor arguments; the other fields default to null
 * or an empty string.
 */
data class AvailabilityPromotion(
    @JsonName("condition_reward")
    @JsonExposed
    var conditionReward: ConditionReward? = null,
    @JsonName("content")
    @JsonExposed
    var content: String? = "",
    @JsonName("description")
    @JsonExposed
    var description: String? = "",
    @JsonName("matched")
    @JsonExposed
    var matched: Boolean,
    @JsonName("program_code")
    @JsonExposed
    var programCode: String? = "",
    @JsonName("program_id")
    @JsonExposed
    var programId: Long,
    @JsonName("reward")
    @JsonExposed
    var reward: Reward? = null,
    @JsonName("type")
    @JsonExposed
    var type: String
): BaseResponse()
