/*
 * A dialog of four product sorts. It marks the current sort as selected and reports a tap,
 * together with itself, to the listener. The caller decides what to do with the dialog.
 * newInstance stores the current sort in the fragment's arguments, where onViewCreated reads it
 * back.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.dorvevia.sapomarket.R

/** Lets the user pick how products are sorted; the listener gets the choice and this dialog. */
class SortDialog : DialogFragment() {
    var listener: ((ProductSort, DialogFragment) -> Unit)? = null
    var sortCallback
        get() = listener
        set(value) {
            listener = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_sort, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the dialog was made without newInstance. Keeping the sort in
        // arguments lets it survive the fragment being recreated.
        val current = requireArguments().getSerializable(ARG_SORT) as ProductSort
        mapOf(
            R.id.sortNameAsc to ProductSort.NAME_ASC,
            R.id.sortNameDesc to ProductSort.NAME_DESC,
            R.id.sortPriceAsc to ProductSort.PRICE_ASC,
            R.id.sortPriceDesc to ProductSort.PRICE_DESC
        ).forEach { (id, sort) ->
            view.findViewById<View>(id).apply {
                // Exactly one of the four rows is marked selected when current is one of the four
                // sorts.
                isSelected = sort == current
                // The dialog does not dismiss itself on a tap, and with no listener set a tap does
                // nothing.
                setOnClickListener { listener?.invoke(sort, this@SortDialog) }
            }
        }
    }

    companion object {
        private const val ARG_SORT = "sort"

        fun newInstance(current: ProductSort) = SortDialog().apply {
            arguments = Bundle().apply { putSerializable(ARG_SORT, current) }
        }
    }
}

typealias SortDialogFragment = SortDialog
