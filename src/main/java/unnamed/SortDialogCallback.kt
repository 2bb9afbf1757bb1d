/*
 * Handles a sort choice made in a dialog on CategoryActivity. It stores the sort order, updates
 * the sort label, closes the dialog and reloads variants from the first page.
 */
package unnamed

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.presenter.category.CategoryActivity
import kotlin.jvm.internal.Lambda

class SortDialogCallback(val activity: CategoryActivity) : Lambda<Unit>(2), Function2<ProductSort, DialogFragment, Unit> {

    override fun invoke(sortType: ProductSort, dialog: DialogFragment) {
        // Each of the four sorts sets sortOrder and shows its matching label text.
        when (sortType) {
            ProductSort.NAME_ASC -> {
                activity.sortOrder = ProductSort.NAME_ASC
                activity.findViewById<AppCompatTextView>(R.id.tvSortName).setText(R.string.sort_name_asc)
            }
            ProductSort.NAME_DESC -> {
                activity.sortOrder = ProductSort.NAME_DESC
                activity.findViewById<AppCompatTextView>(R.id.tvSortName).setText(R.string.sort_name_desc)
            }
            ProductSort.PRICE_ASC -> {
                activity.sortOrder = ProductSort.PRICE_ASC
                activity.findViewById<AppCompatTextView>(R.id.tvSortName).setText(R.string.sort_price_asc)
            }
            ProductSort.PRICE_DESC -> {
                activity.sortOrder = ProductSort.PRICE_DESC
                activity.findViewById<AppCompatTextView>(R.id.tvSortName).setText(R.string.sort_price_desc)
            }
        }

        dialog.dismiss()
        // Resets to page 1 with more pages expected and empties the adapter, so the reload under
        // the newly set sortOrder replaces the old list instead of adding to it.
        activity.apply {
            hasMore = true
            pageNumber = 1

            view.variantAdapter.mDataSet.clear()
            view.variantAdapter.notifyDataSetChanged()

            loadVariants()
        }
    }
}
