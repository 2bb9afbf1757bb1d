/*
 * Lays out category items in one horizontal row, sizing each so that numberItemsPerPage items fill
 * the RecyclerView's width.
 */
package com.dorvevia.sapomarket.presenter.home

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.HomeCategoryPageAdapter

class CategoryLayoutManager(private val adapter: HomeCategoryPageAdapter, context: Context?) : LinearLayoutManager(context,
    RecyclerView.HORIZONTAL, false) {
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        // each item takes an equal share of the visible width
        lp?.width = width / adapter.numberItemsPerPage
        return true
    }
}
