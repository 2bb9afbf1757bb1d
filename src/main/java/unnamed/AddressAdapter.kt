/*
 * Shows address rows with name, phone and full address text, and reports taps to the listener.
 * When selectable is on, the row whose addressId equals selectedAddressId is marked selected and a
 * row tap reports that address. The edit button always reports the row position and its address.
 */
package unnamed

import android.view.View
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import kotlinx.android.synthetic.main.item_address.view.*

class AddressAdapter(
    val onAddressSelectListener: OnAddressSelectListener,
    var selectable: Boolean = false,
) : BaseAdapter() {

    // Id of the highlighted address; the default -1 marks a row only if an address actually has
    // that id.
    var selectedAddressId: Long = -1

    interface OnAddressSelectListener {
        fun onAddressSelected(address: AddressUIM)
        fun onAddressEdit(position: Int, address: AddressUIM)
    }

    private inner class AddressViewHolder : BaseViewHolder<AddressUIM>(R.layout.item_address) {
        override fun bind(itemView: View, data: AddressUIM) {
            itemView.tvAddressName.text = data.name
            itemView.tvAddressPhone.text = data.phone
            itemView.tvAddress.text = data.fullAddressText

            if (selectable) {
                itemView.setSelectedState(data.addressId == selectedAddressId)
                itemView.ivSelect.show()
                // Looks up the item at the position current when the click happens, so a missing
                // or out-of-range position reports nothing.
                itemView.setOnClickListener {
                    (mDataSet.getOrNull(adapterPosition) as? AddressUIM)?.let { onAddressSelectListener.onAddressSelected(it) }
                }
            } else {
                itemView.ivSelect.hide()
                // Clears any select listener left on a reused row view.
                itemView.setOnClickListener(null)
            }
        }

        override fun bindActions(itemView: View) {
            super.bindActions(itemView)
            itemView.btnEdit.throttleFirst {
                val position = adapterPosition
                val address = mDataSet.getOrNull(position)
                (address as? AddressUIM)?.let { onAddressSelectListener?.onAddressEdit(position, it) }
            }

            if (selectable) {
                itemView.ivSelect.show()
            } else {
                itemView.ivSelect.hide()
            }
        }
    }

    override fun createViewHolder(viewType: Int): BaseViewHolder<*> {
        return AddressViewHolder()
    }
}
