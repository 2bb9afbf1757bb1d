/*
 * Shows a searchable list of addresses and turns every user action into a Command sent to
 * commandListener, so the view only reports actions and does not handle them. initView connects
 * the adapter's select and edit callbacks, two create buttons and the search field. The owner then
 * drives the list through setListType and setSelectedAddress. Both setters use the lateinit
 * addressAdapter, so they must only be called after initView has run.
 */
package com.dorvevia.sapomarket.presenter.address_list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.norsano.base.mvp.mvpcomponent.view.BaseConstraintView
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.AddressAdapter
import unnamed.Command
import unnamed.DebouncedClickListener
import unnamed.ViewUtils
import java.util.concurrent.TimeUnit

class AddressListView(context: Context?, attrs: AttributeSet?) : BaseConstraintView(context, attrs) {
    override fun initView() {
        ViewUtils.bindView(this, this)

        // The adapter callbacks pass the tapped address straight into a command, and for edit they
        // also pass its row position.
        addressAdapter = AddressAdapter(object : AddressAdapter.OnAddressSelectListener {
            override fun onAddressSelected(addressUIM: AddressUIM) {
                commandListener.onCommand(SelectAddressCmd(addressUIM))
            }

            override fun onAddressEdit(pos: Int, addressUIM: AddressUIM) {
                commandListener.onCommand(EditAddressCmd(pos, addressUIM))
            }
        })

        findViewById<RecyclerView>(R.id.rcvAddress).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rcvAddress).adapter = addressAdapter

        findViewById<ImageView>(R.id.btnCreateAddress).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                commandListener.onCommand(CreateAddressCmd())
            }
        })

        // This second create control sends the same CreateAddressCmd as btnCreateAddress, so both
        // lead to the same handling.
        findViewById<AppCompatTextView>(R.id.btnCreateAddress2).setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                commandListener.onCommand(CreateAddressCmd())
            }
        })

        // search text changes after the initial value, delivered on the main thread after a 100 ms pause
        findViewById<EditText>(R.id.edtSearch).afterTextChangeEvents().skipInitialValue()
            .debounce(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            onSearchChanged(it)
        },{
            onSearchError(it)
        })
    }

    private fun onSearchChanged(textChange: TextViewAfterTextChangeEvent) {
        // Whitespace around the text is trimmed, so "  abc " and "abc" give equal ChangeSearchCmd
        // values under data-class equality, and an all-space entry gives an empty key.
        commandListener.onCommand(ChangeSearchCmd(textChange.editable.toString().trim()))
    }

    /**
     * After an error, RxJava ends the stream, so no further search events arrive after this runs.
     */
    private fun onSearchError(e: Throwable) {
        e.printStackTrace()
    }

    class CreateAddressCmd : Command

    data class ChangeSearchCmd(val keySearch: String) : Command

    data class SelectAddressCmd(val addressUIM: AddressUIM) : Command

    data class EditAddressCmd(val pos: Int, val addressUIM: AddressUIM) : Command

    lateinit var addressAdapter: AddressAdapter

    /**
     * This only sets the adapter flag; any redraw is left to the adapter.
     */
    fun setListType(isSelect: Boolean) {
        addressAdapter.selectable = isSelect
    }

    fun setSelectedAddress(addressId: Long) {
        // The refresh is requested only when the id actually changes: from 3 to 7 it refreshes,
        // and from 7 to 7 it does nothing. notifyDataSetChanged only schedules a rebind, so rows
        // bound later read the id stored on the next line.
        if (addressAdapter.selectedAddressId != addressId) {
            addressAdapter.notifyDataSetChanged()
        }
        addressAdapter.selectedAddressId = addressId
    }
}
