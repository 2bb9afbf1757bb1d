/*
 * Lists the user's saved addresses, filters them by name, and opens `EditAddressActivity` to
 * create or edit an address. The "type" extra selects the mode, and a value of 2 turns on pick
 * mode: choosing or creating an address returns it as the result and closes the screen.
 * `addresses` holds the full list and the view's adapter holds the visible subset, which
 * `filterAddresses` rebuilds. Results from create, edit and delete update both lists, and the
 * caller is told when the address it passed in was changed or deleted.
 */
package com.dorvevia.sapomarket.presenter.address_list

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.dorvevia.sapomarket.presenter.modify_address.EditAddressActivity
import unnamed.AddressListCallback
import unnamed.Command
import unnamed.ContentLayout
import unnamed.DebouncedClickListener
import unnamed.GetAddressListUseCase
import unnamed.ViewUtils

@ContentLayout(R.layout.activity_list_address)
class AddressListActivity : SAActivity<AddressListView>() {
    /**
     * 2 means pick mode; 2 is also the default when the extra is missing.
     */
    var listType = 2
    /**
     * Null or blank means no filtering.
     */
    var searchText : String? = ""
    /**
     * Full, unfiltered list; searching never removes entries from it.
     */
    var addresses = mutableListOf<AddressUIM>()

    companion object {
        // When `address` is null, `initStates` passes -1L to `setSelectedAddress`, so no address
        // starts out selected.
        fun intent(context: android.content.Context, type: Int, address: AddressUIM?): Intent =
            Intent(context, AddressListActivity::class.java).putExtra("type", type).putExtra("address", address)
    }
    override fun initStates() {
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(object: DebouncedClickListener(){
            override fun onDebouncedClick(view: View) {
                onBackPressed()
            }
        })
        listType = intent.getIntExtra("type", 2)
        view.setListType(listType == 2)
        view.setSelectedAddress(intent.getParcelableExtra<AddressUIM>("address")?.addressId ?: -1L)
        // The request carries no values, and the result is handled by `AddressListCallback`, which
        // is given this activity.
        useCaseExecutor.execute(GetAddressListUseCase(), null, AddressListCallback(this))
    }

    override fun onCommand(command: Command) {
        when(command){
            is AddressListView.SelectAddressCmd -> {
                // Outside pick mode, tapping an address does nothing here.
                if(listType == 2){
                    setResult(RESULT_OK, Intent().putExtra("result_address", command.addressUIM))
                    finish()
                }
            }
            is AddressListView.ChangeSearchCmd -> {
                // Each change to the search text reruns the filter over the full list.
                searchText = command.keySearch
                filterAddresses()
            }
            is AddressListView.EditAddressCmd -> {
                val address = command.addressUIM
                // Request code 14 marks an edit and 13 marks a create; `onActivityResult` branches
                // on these codes.
                startActivityForResult(Intent(this, EditAddressActivity::class.java).apply {
                    putExtra("init_address", address)
                }, 14)
            }
            is AddressListView.CreateAddressCmd -> {
                startActivityForResult(Intent(this, EditAddressActivity::class.java).apply {
                    // The cast picks the `Parcelable` overload of `putExtra`, so the edit screen
                    // receives an explicit null as `init_address`.
                    putExtra("init_address", null as Parcelable?)
                }, 13)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with any other code, or with no data, falls through to the deletion check and
        // is otherwise ignored.
        if(resultCode == RESULT_OK && data != null){
            when(requestCode){
                13 -> {
                    val resultAddress = data.getParcelableExtra<AddressUIM>("result_address")
                    if(resultAddress != null) {
                        // Prepended to the full list, so it sorts ahead of older addresses.
                        addresses.add(0, resultAddress)
                        // A new address is shown at the top of the visible list, which leaves the
                        // empty view.
                        filterAddresses()
                        // In pick mode, a newly created address is returned right away.
                        if(listType == 2){
                            setResult(RESULT_OK, Intent().putExtra("result_address", resultAddress))
                            finish()
                        }
                    }
                }
                14 -> {
                    val resultAddress = data.getParcelableExtra<AddressUIM>("result_address")
                    if(resultAddress != null) {
                        // The match relies on `AddressUIM` equality; when no entry matches, the
                        // full list is left unchanged.
                        addresses.indexOf(resultAddress).takeIf { it >= 0 }?.let { addresses[it] = resultAddress }
                        view.addressAdapter.apply {
                            // The visible list is patched in place instead of refiltered, so an
                            // edited name is not checked again against the current search.
                            items.indexOf(resultAddress).also {
                                if(it >= 0) {
                                    items[it] = resultAddress
                                    notifyItemChanged(it)
                                }
                            }
                        }
                        // The caller receives the updated copy only if it is the address the
                        // caller passed in; the screen stays open.
                        if(intent.getParcelableExtra<AddressUIM>("address")?.addressId == resultAddress.addressId){
                            setResult(RESULT_OK, Intent().putExtra("result_address", resultAddress))
                        }
                    }
                }
            }
        } else if (resultCode == 3 && data != null){
            // Result code 3: the address was deleted in the edit screen
            val resultAddress = data.getParcelableExtra<AddressUIM>("result_address")
            if(resultAddress != null){
                // Removed from both the full list and the visible list, so a later filter cannot
                // bring it back.
                addresses.remove(resultAddress)
                view.addressAdapter.apply {
                    items.indexOf(resultAddress).also {
                        if(it >= 0){
                            items.removeAt(it)
                            notifyItemRemoved(it)
                        }
                    }
                }
                if(intent.getParcelableExtra<AddressUIM>("address")?.addressId == resultAddress.addressId){
                    // Deletion of the caller's address is reported with result code 3 and no data.
                    setResult(3)
                }
            }
        }
    }

    fun filterAddresses(){
        // The empty view depends on the full list, not the filtered one: with 3 addresses and a
        // search that matches none, the list is still shown, just with no rows.
        if(addresses.isNotEmpty()){
            view.apply {
                // The match is a case-insensitive substring check on the name; addresses with a
                // null name never match a non-blank search.
                val filterList = if(searchText.isNullOrBlank()) {
                    addresses.toList()
                } else {
                    addresses.filter { it.name?.contains(searchText!!, ignoreCase = true) ?: false }
                }
                ViewUtils.show(findViewById<RecyclerView>(R.id.rcvAddress))
                ViewUtils.show(findViewById<EditText>(R.id.edtSearch))
                ViewUtils.show(findViewById<AppCompatTextView>(R.id.text1))
                ViewUtils.hide(findViewById<LinearLayout>(R.id.viewEmpty))
                addressAdapter.apply {
                    items.clear()
                    items.addAll(filterList)
                    // The whole list is rebound, because the filtered contents can differ at any
                    // position.
                    notifyDataSetChanged()
                }
            }
        }else{
            view.apply {
                ViewUtils.hide(findViewById<RecyclerView>(R.id.rcvAddress))
                ViewUtils.hide(findViewById<EditText>(R.id.edtSearch))
                ViewUtils.hide(findViewById<AppCompatTextView>(R.id.text1))
                ViewUtils.show(findViewById<LinearLayout>(R.id.viewEmpty))
            }
        }
    }
}
