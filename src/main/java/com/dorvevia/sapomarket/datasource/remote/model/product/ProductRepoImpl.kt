/*
 * Fetches pages of product variants from the remote API as VariantPage results: the best-price,
 * best-sale and newest listings, a page from a given URL, or a filtered and sorted search. Each
 * method builds a DomainRetrofitConfig, has its Retrofit instance create a MainWebService proxy,
 * and gets a call from that proxy. It then passes the call to ApiCallHelper.handleResponse with a
 * success block that returns the body unchanged.
 */
package com.dorvevia.sapomarket.datasource.remote.model.product

import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantPage
import unnamed.ApiCallHelper
import unnamed.BaseRepo
import unnamed.DomainRetrofitConfig
import unnamed.MainWebService

object ProductRepoImpl : BaseRepo(), IProductRepo {
    override
    fun getBestPriceProduct(page: Int, size: Int): VariantPage {
        // A new config and service proxy are built on every call, so the object keeps no state
        // between requests.
        val retrofitHelper = DomainRetrofitConfig()
        val apiService = retrofitHelper.retrofit.create(MainWebService::class.java)
        var call = apiService.getBestPriceProduct(page = page, size = size)
        return ApiCallHelper.handleResponse(call = call,
                successBlock = {
                    it
                }
        )
    }

    override
    fun getBestSaleProduct(page: Int, size: Int): VariantPage {
        val retrofitHelper = DomainRetrofitConfig()
        val apiService = retrofitHelper.retrofit.create(MainWebService::class.java)
        var call = apiService.getBestSaleProduct(page = page, size = size)
        return ApiCallHelper.handleResponse(call = call,
                successBlock = {
                    it
                }
        )
    }

    override
    fun getNewestProduct(page: Int, size: Int): VariantPage {
        val retrofitHelper = DomainRetrofitConfig()
        val apiService = retrofitHelper.retrofit.create(MainWebService::class.java)
        var call = apiService.getNewestProduct(page = page, size = size)
        return ApiCallHelper.handleResponse(call = call,
                successBlock = {
                    it
                }
        )
    }

    override
    fun getVariants(url: String, page: Int, size: Int): VariantPage {
        val retrofitHelper = DomainRetrofitConfig()
        val apiService = retrofitHelper.retrofit.create(MainWebService::class.java)
        // The caller's size goes to the service as its limit argument.
        var call = apiService.getVariants(url, page = page, limit = size)
        return ApiCallHelper.handleResponse(call = call,
                successBlock = {
                    it
                }
        )
    }

    override
    /**
     * For example, categoryIds [3, 7], keyword " ", sort null, page 0 and size 20 produce the map
     * categoryIds "3, 7" (joinToString's default comma-and-space separator), sort "name", page "0"
     * and size "20". There is no name entry because the keyword is blank.
     */
    fun getVariants(categoryIds: List<Long>, page: Int, size: Int, keyword: String?, sort: String?): VariantPage {
        val retrofitHelper = DomainRetrofitConfig()
        val apiService = retrofitHelper.retrofit.create(MainWebService::class.java)
        val options = mutableMapOf<String, Any?>()
        // An empty list leaves the categoryIds key out rather than sending an empty string.
        if (categoryIds.isNotEmpty()) {
            options["categoryIds"] = categoryIds.joinToString()
        }
        if (!keyword.isNullOrBlank()) {
            options["name"] = keyword
        }
        // A null or blank sort falls back to name ordering, so a sort key is always sent.
        if (!sort.isNullOrBlank()) {
            options["sort"] = sort
        } else {
            options["sort"] = SortValue.NAME
        }
        // Page and size are sent as strings, like every other value in the map.
        options["page"] = page.toString()
        options["size"] = size.toString()
        var call = apiService.getVariants(options)
        return ApiCallHelper.handleResponse(call = call,
                successBlock = {
                    it
                }
        )
    }

    /**
     * Holds the sort value used when the caller gives none.
     */
    object SortValue {
        const val NAME = "name"
    }
}
