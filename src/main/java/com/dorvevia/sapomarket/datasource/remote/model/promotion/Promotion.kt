/*
 * Gson model for one promotion program from the remote API, with snake_case JSON keys mapped onto
 * nullable properties. Because every constructor parameter has a default, Kotlin generates a
 * no-argument constructor that Gson can call, so keys missing from the JSON keep these defaults. A
 * key sent as an explicit JSON null still sets its property to null. Serializable lets the whole
 * object go through Java serialization.
 */
package com.dorvevia.sapomarket.datasource.remote.model.promotion

import java.io.Serializable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import unnamed.BaseResponse

data class Promotion(
    @field:Expose
    @field:SerializedName("id")
    var id: Long? = 0L,
    @field:Expose
    @field:SerializedName("code")
    var code: String? = "",
    @field:Expose
    @field:SerializedName("content")
    var content: String? = "",
    @field:Expose
    @field:SerializedName("description")
    var description: String? = "",
    @field:Expose
    @field:SerializedName("status")
    var status: String? = "",
    @field:Expose
    @field:SerializedName("type")
    var type: String? = "",
    @field:Expose
    @field:SerializedName("started_date")
    var startedDate: String? = "",
    @field:Expose
    @field:SerializedName("expired_date")
    var expiredDate: String? = "",
    @field:Expose
    @field:SerializedName("usage_limit")
    var usageLimit: Long? = 0L,
    @field:Expose
    @field:SerializedName("usage_limit_per_merchant")
    var usageLimitPerMerchant: Long? = 0L,
    @field:Expose
    @field:SerializedName("one_per_merchant")
    var onePerMerchant: Boolean? = false,
    @field:Expose
    @field:SerializedName("order_selection")
    var orderSelection: String? = "",
    @field:Expose
    @field:SerializedName("reward_type")
    var rewardType: String? = "",
    @field:Expose
    @field:SerializedName("discount_maximum_amount")
    var discountMaximumAmount: Double? = 0.0,
    @field:Expose
    @field:SerializedName("create_date")
    var createDate: String? = "",
    @field:Expose
    @field:SerializedName("created_by")
    var createdBy: Long? = 0L,
    @field:Expose
    @field:SerializedName("last_modified_date")
    var lastModifiedDate: String? = "",
    @field:Expose
    @field:SerializedName("last_modified_by")
    var lastModifiedBy: Long? = 0L,
    @field:Expose
    @field:SerializedName("auto_gen_content")
    var autoGenContent: Boolean? = false,
    @field:Expose
    @field:SerializedName("auto_gen_description")
    var autoGenDescription: Boolean? = false
): BaseResponse(), Serializable {
    companion object {
        /**
         * Fixed string values for the two discount kinds, kept as constants so callers avoid
         * repeating the literals.
         */
        const val DISCOUNT_PERCENTAGE = "DISCOUNT_PERCENTAGE"
        const val DISCOUNT_AMOUNT = "DISCOUNT_AMOUNT"
    }

    // Declared in the body, so it is left out of equals, hashCode, toString and copy. It also has
    // no @Expose, so a Gson instance that requires @Expose never reads or writes it.
    var available: Boolean = false

}
