/*
 * Row adapters built on BaseAdapter. Each overrides createViewHolder to return a BaseViewHolder
 * naming its layout, and BaseAdapter inflates that layout and calls bind for each row.
 * HomeCategoryPageAdapter nests a ChildCategoryAdapter inside every page row, so a tap in a page
 * goes from the inner listener to the outer OnCategoryClickListener. BannerPageTransformer stands
 * apart: it scales banner pages by their distance from the centre.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.domain.model.CategoryUIM
import com.dorvevia.sapomarket.domain.model.variant.VariantAttrUIM
import com.dorvevia.sapomarket.presenter.home.CategoryLayoutManager

/** A list of categories, each with its image and name; a tap selects it. */
class ChildCategoryAdapter(private val listener: OnChildCategoryClickListener) : BaseAdapter() {
    /**
     * Every view type gets the same holder, because this adapter has only one kind of row.
     */
    override fun createViewHolder(viewType: Int) = CategoryViewHolder()

    /**
     * The holder is inner so its click handler can reach the adapter's listener.
     */
    inner class CategoryViewHolder : BaseViewHolder<CategoryUIM>(R.layout.item_category) {
        override fun bind(itemView: View, data: CategoryUIM) {
            itemView.findViewById<ImageView>(R.id.ivCategory).apply {
                setImageResource(data.image)
                // runCatching swallows the exception parseColor throws for a colour string it
                // cannot read, and the image's background is then left unchanged.
                runCatching { setBackgroundColor(Color.parseColor(data.colorHex)) }
            }
            itemView.findViewById<TextView>(R.id.tvCategoryName).text = data.name
        }

        override fun bindListeners(itemView: View) {
            // The handler is set once per row and looks the item up at tap time from
            // adapterPosition, so a reused row reports its current item. getOrNull gives null for
            // NO_POSITION (-1), so a tap during a layout change does nothing.
            itemView.setOnClickListener { getItem(adapterPosition)?.let(listener::onChildCategorySelected) }
        }
    }
}

/** The home's category pages: each page is a row of itemsPerPage categories. */
class HomeCategoryPageAdapter(private val listener: OnCategoryClickListener) : BaseAdapter() {
    /**
     * Nothing here splits categories into pages: each item must already be a List<CategoryUIM>
     * holding one page.
     */
    var itemsPerPage = 4
    val numberItemsPerPage get() = itemsPerPage

    override fun createViewHolder(viewType: Int) = PageViewHolder()

    inner class PageViewHolder : BaseViewHolder<List<CategoryUIM>>(R.layout.item_category_page) {
        // Each page holder creates one inner adapter and reuses it across binds. Its listener
        // passes a child tap on as the outer onCategorySelected.
        private val pageAdapter = ChildCategoryAdapter(object : OnChildCategoryClickListener {
            override fun onChildCategorySelected(categoryUIM: CategoryUIM) = listener.onCategorySelected(categoryUIM)
        })

        override fun bindListeners(itemView: View) {
            (itemView as RecyclerView).let {
                // The layout manager and adapter are set once, from Holder's init, before the
                // first bind fills the inner adapter.
                it.layoutManager = CategoryLayoutManager(this@HomeCategoryPageAdapter, it.context)
                it.adapter = pageAdapter
            }
        }

        override fun bind(itemView: View, data: List<CategoryUIM>) {
            // The page's list is copied into a new list, and notifyDataSetChanged redraws every
            // cell because no diff is computed.
            pageAdapter.items = ArrayList<Any?>(data)
            pageAdapter.notifyDataSetChanged()
        }
    }
}

/** The attribute rows of a variant: name and value. */
class VariantAttrAdapter : BaseAdapter() {
    /**
     * The anonymous holder only writes each attribute's label and value into the row's two text
     * views.
     */
    override fun createViewHolder(viewType: Int) = object : BaseViewHolder<VariantAttrUIM>(R.layout.item_variant_attr) {
        override fun bind(itemView: View, data: VariantAttrUIM) {
            itemView.findViewById<TextView>(R.id.tvAttrName).text = data.label
            itemView.findViewById<TextView>(R.id.tvAttrValue).text = data.value
        }
    }
}

/** Pages shrink a little as they move away from the centre. */
class BannerPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Distance is capped at one page. Position 0 gives 1.0, ±0.5 gives 0.95, and 1 or -2 gives
        // 0.9. Only the height is scaled.
        val scale = 1f - 0.1f * minOf(1f, kotlin.math.abs(position))
        page.scaleY = scale
    }
}
