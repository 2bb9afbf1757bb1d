package com.dorvevia.sapomarket.datasource.remote.model.cart.response

import unnamed.bw1
import unnamed.dw1

/**
 * The price property is paired with "program_type" rather than a price; conditionReward and
 * rewardValue are strings, so parse them before doing arithmetic.
 */
data class PromotionRedemption(
    @bw1
    @dw1("id")
    val id: Long = 0,
    @bw1
    @dw1("program_code")
    val programCode: String = "",
    @bw1
    @dw1("program_id")
    val programId: Int = 0,
    @bw1
    @dw1("program_type")
    val price: String = "",
    @bw1
    @dw1("condition_reward")
    val conditionReward: String = "",
    @bw1
    @dw1("reward_type")
    val rewardType: String = "",
    @bw1
    @dw1("reward_value")
    val rewardValue: String = "",
    @bw1
    @dw1("discount_maximum_amount")
    val discountMax: Double = 0.0,
    @bw1
    @dw1("target_type")
    val targetType: String? = "",
    @bw1
    @dw1("target_id")
    val targetId: Int? = 0,
    @bw1
    @dw1("status")
    val status: String? = ""
)
