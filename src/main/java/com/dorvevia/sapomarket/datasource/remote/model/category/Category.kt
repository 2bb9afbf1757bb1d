/*
 * Gson maps one category from the remote JSON here, with optional attributes and a nested parent
 * of the same type. toCategoryUI turns it into the domain CategoryUIM and converts each ancestor
 * in turn, so the parent chain comes across whole.
 */
package com.dorvevia.sapomarket.datasource.remote.model.category

import unnamed.BaseResponse
import com.dorvevia.sapomarket.domain.model.CategoryUIM
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("id")
    @Expose
    val id: Int? = 0,
    @SerializedName("code")
    @Expose
    val code: String? = "",
    @SerializedName("label")
    @Expose
    val label: String = "",
    @SerializedName("status")
    @Expose
    val status: String? = "",
    @SerializedName("parent_id")
    @Expose
    val parentId: Int? = 0,
    @SerializedName("level")
    @Expose
    val level: Int? = 0,
    @SerializedName("attributes")
    @Expose
    val attributes: List<Attribute>? = emptyList(),
    @SerializedName("infertility")
    @Expose
    val infertility: Boolean? = false,
    @SerializedName("parent")
    @Expose
    val parent: Category? = null
) : BaseResponse() {
    fun toCategoryUI(): CategoryUIM {
        return CategoryUIM().apply {
            // A nullable Int widens to Long, with null mapped to 0: an id of 42 gives 42L and a
            // missing one gives 0.
            id = this@Category.id?.toLong() ?: 0
            parentId = this@Category.parentId?.toLong() ?: 0
            code = this@Category.code
            name = label.trim()
            level = this@Category.level ?: 0
            // The recursion stops at the first category whose parent is null.
            parent = this@Category.parent?.toCategoryUI()
        }
    }
}
