package com.dorvevia.sapomarket.datasource.remote.model.promotion

import unnamed.JsonExposed
import unnamed.JsonName

/**
 * Only id is required; dboYear, dob, dobDay and dobMonth default to null.
 */
data class Customer(
    @JsonName("id")
    @JsonExposed
    var id: Long,
    @JsonName("dbo_year")
    @JsonExposed
    var dboYear: Int? = null,
    @JsonName("dob")
    @JsonExposed
    var dob: Int? = null,
    @JsonName("dob_day")
    @JsonExposed
    var dobDay: Int? = null,
    @JsonName("dob_month")
    @JsonExposed
    var dobMonth: Int? = null
)
