package com.dorvevia.sapomarket.datasource.remote.model.promotion

import unnamed.JsonExposed
import unnamed.JsonName

/**
 * Holds one optional range, which stays null unless supplied.
 */
data class ConditionReward(
    @JsonName("range")
    @JsonExposed
    var range: Range? = null
)
