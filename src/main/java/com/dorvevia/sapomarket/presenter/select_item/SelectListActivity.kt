/*
 * Shows a searchable list of id and name pairs loaded from the "url" extra, and returns the tapped
 * one to the caller. loadData starts the fetch with SelectItemCallback, and items holds the full
 * list of pairs. filterItems copies the matching pairs into the adapter and leaves items as it is,
 * so each edit of the search box filters from the whole list again.
 */
package com.dorvevia.sapomarket.presenter.select_item

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity
import com.norsano.base.mvp.mvpcomponent.view.BaseLinearView
import unnamed.ContentLayout
import unnamed.FetchUrlUseCase
import unnamed.ReasonAdapter
import unnamed.SelectItem
import unnamed.SelectItemCallback

/**
 * Picks one province, district or ward from the list at the given URL; the result carries its
 * "id" and "name". Provinces are limited to the ones the shop delivers to.
 */
@ContentLayout(R.layout.activity_select_list)
class SelectListActivity : SAActivity<BaseLinearView>() {
    var items: ArrayList<Pair<String, String>>? = null
    var keyword = ""
    val provinces: List<String> by lazy { resources.getStringArray(R.array.provinces).toList() }
    /**
     * The pair's id text is parsed with toLong, so it must hold a whole number; a non-numeric id
     * throws here.
     */
    private val adapter = ReasonAdapter { pair ->
        setResult(Activity.RESULT_OK, Intent().putExtra("id", pair.first.toLong()).putExtra("name", pair.second))
        finish()
    }

    /**
     * Turns a fetched item into the (id as text, name) pair that the list and the filter work on.
     */
    fun toPair(item: SelectItem): Pair<String, String>? = Pair(item.id.toString(), item.name)

    /**
     * The keyword is trimmed and matched case-insensitively anywhere in the name: " nam " keeps
     * "Quang Nam" and "Ha Nam". An empty keyword keeps every item, and a null items list gives an
     * empty result.
     */
    fun filterItems(keyword: String) {
        this.keyword = keyword
        adapter.items = items.orEmpty().filter { it.second.contains(keyword.trim(), true) }.toMutableList()
        adapter.notifyDataSetChanged()
    }

    override fun bindViews() {
        findViewById<TextView>(R.id.tvHeader).text = intent.getStringExtra("header")
        findViewById<TextView>(R.id.tvParentName).text = intent.getStringExtra("parent_name")
        findViewById<RecyclerView>(R.id.rcvItems).adapter = adapter
        findViewById<View>(R.id.btnBack).setOnClickListener { onBackPressed() }
        val search = findViewById<EditText>(R.id.edtSearch)
        search.hint = intent.getStringExtra("search_hint")
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = filterItems(s?.toString().orEmpty())
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun loadData() {
        // The url extra is required; without it the !! throws before any request is made.
        useCaseExecutor.execute(FetchUrlUseCase(), FetchUrlUseCase.RV(intent.getStringExtra("url")!!), SelectItemCallback(this))
    }

    companion object {
        /**
         * header, parent_name and search_hint are read by bindViews, and url by loadData. A null
         * parentName leaves tvParentName empty.
         */
        fun createIntent(context: Context, type: String, url: String, header: String, selectedId: Long,
                         parentName: String?, searchHint: String): Intent =
            Intent(context, SelectListActivity::class.java)
                .putExtra("type", type).putExtra("url", url).putExtra("header", header)
                .putExtra("parent_name", parentName)
                .putExtra("search_hint", searchHint)
    }
}
