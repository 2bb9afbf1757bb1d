/*
 * Gson maps an id, a quantity and a total quantity here, and each defaults to 0 when its key is
 * missing.
 */
package com.dorvevia.sapomarket.datasource.remote.model.category

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Reference(
    @SerializedName("id")
    @Expose
    val id: Int = 0,
    @SerializedName("quantity")
    @Expose
    val quantity: Int = 0,
    @SerializedName("total_quantity")
    @Expose
    val totalQuantity: Int = 0
)
