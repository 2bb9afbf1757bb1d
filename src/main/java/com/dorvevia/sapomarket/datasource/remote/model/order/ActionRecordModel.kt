package com.dorvevia.sapomarket.datasource.remote.model.order

import unnamed.bw1
import unnamed.dw1

data class ActionRecordModel(
    @field:bw1
    @field:dw1("name")
    val name: String? = "",
    @field:bw1
    @field:dw1("payload")
    val payload: Any? = Any()
) {
    object Factory {
        fun createCancelBody(): ActionRecordModel {
            // Only the name is set; payload keeps its default, a fresh plain Any instance.
            return ActionRecordModel(name = "CANCEL")
        }
    }
}
