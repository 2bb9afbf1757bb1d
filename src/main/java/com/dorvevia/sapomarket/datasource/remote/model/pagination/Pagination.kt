/*
 * Holds the page number, page size and total read from a paginated JSON response; each starts at
 * zero and is read-only to Kotlin code.
 */
package com.dorvevia.sapomarket.datasource.remote.model.pagination

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Pagination {
    @field:Expose @field:SerializedName("page") val page: Int = 0

    @field:Expose @field:SerializedName("size") val size: Int = 0

    @field:Expose @field:SerializedName("total") val total: Int = 0
}
