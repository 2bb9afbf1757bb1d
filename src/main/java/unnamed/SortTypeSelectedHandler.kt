/*
 * Handles a sort choice made in a dialog on the search screen. It stores the sort order on the
 * activity, sets the sort label for the chosen ProductSort, dismisses the dialog, then resets and
 * reloads the products.
 */
package unnamed

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.dorvevia.sapomarket.presenter.search.SearchActivity

class SortTypeSelectedHandler(private val activity: SearchActivity): ((ProductSort, DialogFragment) -> Unit) {
    override fun invoke(sortType: ProductSort, dialog: DialogFragment) {
        activity.sortOrder = sortType
        // Only these four values change the label; the when has no else branch.
        when (sortType) {
            ProductSort.NAME_ASC -> {
                activity.findViewById<AppCompatTextView>(com.dorvevia.sapomarket.R.id.tvSortName).setText(com.dorvevia.sapomarket.R.string.sort_name_asc)
            }
            ProductSort.NAME_DESC -> {
                activity.findViewById<AppCompatTextView>(com.dorvevia.sapomarket.R.id.tvSortName).setText(com.dorvevia.sapomarket.R.string.sort_name_desc)
            }
            ProductSort.PRICE_ASC -> {
                activity.findViewById<AppCompatTextView>(com.dorvevia.sapomarket.R.id.tvSortName).setText(com.dorvevia.sapomarket.R.string.sort_price_asc)
            }
            ProductSort.PRICE_DESC -> {
                activity.findViewById<AppCompatTextView>(com.dorvevia.sapomarket.R.id.tvSortName).setText(com.dorvevia.sapomarket.R.string.sort_price_desc)
            }
        }
        dialog.dismiss()
        // sortOrder was set first, so loadProducts, run after resetSearch, uses the new order.
        activity.resetSearch()
        activity.loadProducts()
    }
}
