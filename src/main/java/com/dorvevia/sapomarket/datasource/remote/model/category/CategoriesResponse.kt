/*
 * Gson reads a response holding a categories list and a references list of Reference quantity
 * records; each list is empty when its key is absent.
 */
package com.dorvevia.sapomarket.datasource.remote.model.category

import unnamed.BaseResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CategoriesResponse(
    @SerializedName("categories")
    @Expose
    val categories: List<Category> = emptyList(),
    @SerializedName("references")
    @Expose
    val references: List<Reference> = emptyList()
) : BaseResponse()
