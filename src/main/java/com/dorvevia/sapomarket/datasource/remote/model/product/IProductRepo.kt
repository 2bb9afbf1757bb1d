/*
 * Declares synchronous fetches that each return one VariantPage of product variants: three fixed
 * listings, a category search and a fetch by URL.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product

import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantPage

interface IProductRepo {
    fun getNewestProduct(page: Int = 1, size: Int = 10): VariantPage
    fun getBestSaleProduct(page: Int = 1, size: Int = 10): VariantPage
    fun getBestPriceProduct(page: Int = 1, size: Int = 10): VariantPage
    /**
     * This is the only overload whose size has no default; keyword and sort accept null.
     */
    fun getVariants(categoryId: List<Long>, page: Int = 1, size: Int, keyword: String?, sort: String?): VariantPage
    fun getVariants(url: String, page: Int = 1, size: Int = 10): VariantPage
}
