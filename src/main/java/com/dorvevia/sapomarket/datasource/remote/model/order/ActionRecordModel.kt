/*
 * Gson-mapped body pairing an action name with a free-form payload; the factory builds the cancel
 * form.
 */
package com.dorvevia.sapomarket.datasource.remote.model.order

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ActionRecordModel(
    @field:Expose
    @field:SerializedName("name")
    val name: String? = "",
    @field:Expose
    @field:SerializedName("payload")
    val payload: Any? = Any()
) {
    object Factory {
        fun createCancelBody(): ActionRecordModel {
            // Only name is set, so payload keeps its default plain Any().
            return ActionRecordModel(name = "CANCEL")
        }
    }
}
