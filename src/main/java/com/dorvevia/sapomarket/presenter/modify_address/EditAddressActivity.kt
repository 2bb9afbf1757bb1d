/*
 * Lets the user create a delivery address or edit an existing one: name, phone and detail fields,
 * plus province, district and ward picked through a separate list screen. bindViews loads the
 * address from the launching intent and wires the pickers, whose results return through
 * onActivityResult and are written into the shared address object. initStates checks the same
 * intent extra to choose a CREATE or UPDATE state, which sets the header and button texts. Submit
 * and delete arrive as commands from the view and run use cases whose callbacks end the screen
 * through the companion helpers.
 */
package com.dorvevia.sapomarket.presenter.modify_address

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.base.common.SAActivity
import com.dorvevia.sapomarket.customview.LoadingButton
import com.dorvevia.sapomarket.domain.model.address.AddressUIM
import com.dorvevia.sapomarket.presenter.select_item.SelectListActivity
import unnamed.BaseState
import unnamed.BaseView
import unnamed.Command
import unnamed.ContentLayout
import unnamed.CreateAddressCallback
import unnamed.DebouncedClickListener
import unnamed.DeleteAddressCallback
import unnamed.DeleteAddressUseCase
import unnamed.MessageDialogFragment
import unnamed.SaveAddressUseCase
import unnamed.Severity
import unnamed.StateContext
import unnamed.UpdateAddressCallback
import unnamed.hide
import unnamed.highlightError
import unnamed.show
import java.util.regex.Pattern

@ContentLayout(R.layout.activity_edit_address)
class EditAddressActivity : SAActivity<EditAddressView>() {

      /**
       * Shared by every handler and the companion helpers; it is assigned in bindViews, so reading
       * it before then throws.
       */
      lateinit var address: AddressUIM

      
      /**
       * Request codes 21, 22 and 23 match the province, district and ward pickers started in
       * bindViews; any result other than RESULT_OK leaves the address unchanged.
       */
      override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
	    super.onActivityResult(requestCode, resultCode, data)
	    if (resultCode == RESULT_OK) {
		  when(requestCode) {
			21 -> {
				val oldProvinceId = address.provinceId
				// If data is null the safe call stores null, and a missing "id" extra stores 0L,
				// so both null and 0 can mean "not chosen".
				address.provinceId = data?.getLongExtra("id", 0L)
				address.province = data?.getStringExtra("name")
				// A new province invalidates the chosen district and ward
				if (oldProvinceId != address.provinceId) {
				      address.district = null
				      address.districtId = null
				      address.ward = null
				      address.wardId = null
				}
			}
			22 -> {
				// For example, moving from district 4 to district 9 clears the ward, while picking
				// district 4 again keeps it.
				val oldDistrictId = address.districtId
				address.districtId = data?.getLongExtra("id", 0L)
				address.district = data?.getStringExtra("name")
				// A new district invalidates the chosen ward
				if (oldDistrictId != address.districtId) {
				      address.ward = null
				      address.wardId = null
				}
			}
			// Ward is the last level, so nothing below it needs clearing.
			23 -> {
				address.ward = data?.getStringExtra("name")
			      address.wardId = data?.getLongExtra("id", 0L)
			}
		  }
		  // Refreshes the picker fields after any accepted result, so a cleared district or ward
		  // shows as empty.
		  view.fillAddress(address)
	    }
      }
      
      override fun bindViews() {
	    super.bindViews()
	    // Without the "init_address" extra a fresh AddressUIM(0L) is used; initStates checks the
	    // same extra to choose CREATE.
	    address = intent.getParcelableExtra<AddressUIM>("init_address") ?: AddressUIM(0L)

	    findViewById<ImageView>(R.id.btnBack).setOnClickListener(object : DebouncedClickListener() {
	      override fun onClick(v: View) {
		    // Reports a cancel to the caller, so no partial edits are returned.
		    setResult(Activity.RESULT_CANCELED)
		    onBackPressed()
	      }
	    })

	    findViewById<EditText>(R.id.edtReceiverName).setText(address.name)
	    findViewById<EditText>(R.id.edtReceiverPhone).setText(address.phone)
	    findViewById<EditText>(R.id.edtAddressDetail).setText(address.addressDetail)
	    // Only the text fields are filled here; the province, district and ward labels come from
	    // the view's fillAddress.
	    view.fillAddress(address)

	    findViewById<AppCompatTextView>(R.id.tvProvince).setOnClickListener(object : DebouncedClickListener() {
	      override fun onClick(v: View) {
			// The current province id, or 0L if none, is passed as the preselected item; the empty
			// string is the parent name, since a province has none.
			val intent = SelectListActivity.createIntent(this@EditAddressActivity,
				"province", "https://shop.example/api/provinces?country_ids=193", getString(R.string.header_select_province),
				address.provinceId ?: 0L, "", getString(R.string.hint_search_province))
			startActivityForResult(intent, 21)
	      }
	    })
	    findViewById<AppCompatTextView>(R.id.tvDistrict).setOnClickListener(object : DebouncedClickListener() {
	      override fun onClick(v: View) {
			// A district list can only be fetched for a chosen province; null and 0L both count as
			// unset.
			if (address.provinceId != null && address.provinceId != 0L) {
			      val intent = SelectListActivity.createIntent(this@EditAddressActivity,
				      "district", "https://shop.example/api/districts?province_ids=" + address.provinceId,
				      getString(R.string.header_select_district),
				      address.districtId ?: 0L, address.province, getString(R.string.hint_search_district))
			      startActivityForResult(intent, 22)
			} else {
			      // Both the title and the field are highlighted so the user sees which step is
			      // missing.
			      findViewById<AppCompatTextView>(R.id.titleProvince).highlightError(10f)
			      findViewById<AppCompatTextView>(R.id.tvProvince).highlightError(10f)
			      Toast.makeText(this@EditAddressActivity, getString(R.string.err_empty_province), Toast.LENGTH_SHORT).show()
			}
	      }
	    })
	    findViewById<AppCompatTextView>(R.id.tvWard).setOnClickListener(object : DebouncedClickListener() {
	      override fun onClick(v: View) {
			if (address.districtId != null && address.districtId != 0L) {
			      // The district id goes into the query and the district name is passed as the
			      // parent label.
			      val intent = SelectListActivity.createIntent(this@EditAddressActivity,
				      "ward", "https://shop.example/api/wards?district_ids=" + address.districtId,
				      getString(R.string.header_select_ward),
				      address.wardId ?: 0L, address.district, getString(R.string.hint_search_ward))
			      startActivityForResult(intent, 23)
			} else {
			      findViewById<AppCompatTextView>(R.id.titleDistrict).highlightError(10f)
			      findViewById<AppCompatTextView>(R.id.tvDistrict).highlightError(10f)
			      Toast.makeText(this@EditAddressActivity, getString(R.string.err_empty_district), Toast.LENGTH_SHORT).show()
			}
	      }
	    })
      }

      /**
       * Submit checks the input and saves the address; delete only asks for confirmation first.
       */
      override fun onCommand(command: Command) {
	    when(command) {
		  is EditAddressView.SubmitAddressCmd -> {
			val name = command.name
			val phone = command.phone
			// Name and phone are both required; a value made only of whitespace counts as empty.
			if (name.isNullOrBlank() || phone.isNullOrBlank()) {
			      showMessage(getString(R.string.err_empty_address_name), Severity.ERROR)
			      return
			}
			// Phone number: a leading 0 followed by nine digits
			if (!command.phone.isNullOrEmpty() && !Pattern.matches("[0][0-9]{9}$", phone)) {
			      showMessage(getString(R.string.err_invalid_phone), Severity.ERROR)
			      return
			}
			// The address is changed only after validation, so a rejected submit leaves it as it
			// was.
			address.name = command.name
			address.phone = command.phone
			address.addressDetail = command.detail
			// Both branches run the same use case on the same address; only the callback differs,
			// which separates a create result from an update result.
			if (stateManager.currentState() == "CREATE") {
			      // The button shows loading before the request starts; stopping it is left to the
			      // callback.
			      view.findViewById<LoadingButton>(R.id.btnSubmit).startLoading()
			      useCaseExecutor.execute(SaveAddressUseCase(), SaveAddressUseCase.SaveAddressRequestValue(address),
				      CreateAddressCallback(this))

			} else {
			      view.findViewById<LoadingButton>(R.id.btnSubmit).startLoading()
			      useCaseExecutor.execute(SaveAddressUseCase(), SaveAddressUseCase.SaveAddressRequestValue(address),
				      UpdateAddressCallback(this))
			}
		  }
		  is EditAddressView.DeleteAddressCmd -> {
			// The dialog cannot be cancelled from outside, so only its two buttons close it.
			MessageDialogFragment.Builder()
				.setTag("delete_address")
				.setLayout(R.layout.dialog_confirm)
				.setContent(title = getString(R.string.title_delete_address),
					content = getString(R.string.confirm_delete_address))
				.setCancelable(false)
				.setOkText(getString(R.string.delete))
				.setCancelText(getString(R.string.str_no))
				.setOkListener(object : MessageDialogFragment.ButtonClickListener {
				      override fun onClick(dialog: MessageDialogFragment, view: View) {
						dialog.dismiss()
						// The dialog is closed before the delete request starts, so it is not left
						// showing while the request runs.
						deleteAddress(this@EditAddressActivity)
				      }
				})
				.setCancelListener(DismissListener())
				.setOkTextColor(R.color.red)
				.setMessageTitleColor(R.color.red)
				.setShowCancelButton(true)
				.build()
				.showIn(this)
		  }
	    }
      }

	companion object {
		@JvmStatic
		fun finishWithAddress(activity: EditAddressActivity, address: AddressUIM) {
			val data = Intent()
			data.putExtra("result_address", address)
			activity.setResult(Activity.RESULT_OK, data)
			activity.finishAfterTransition()
		}
		@JvmStatic
		fun finishWithResult(activity: EditAddressActivity) {
			// Reports result code 3 instead of RESULT_OK, with the activity's current address
			// under the same "result_address" key.
			activity.setResult(3,
				Intent().putExtra("result_address", activity.address))
			activity.finish()
		}
		@JvmStatic
		fun deleteAddress(activity: EditAddressActivity) {
			// Deletes the address currently held by the activity; the callback receives the
			// activity to act on the outcome.
			activity.useCaseExecutor.execute(DeleteAddressUseCase(),
				DeleteAddressUseCase.DeleteAddressRequestValue(activity.address),
				DeleteAddressCallback(activity))
		}

	}

	override fun initStates() {
	  addState("CREATE", CreateState(this, view))
	  addState("UPDATE", UpdateState(this, view))
			// Presence of the extra decides the mode: without it the screen creates, with it the
			// screen updates.
			setState(if (intent.getParcelableExtra<AddressUIM>("init_address") == null) "CREATE" else "UPDATE")
      }

      /**
       * Create mode has nothing to delete, so the delete button is hidden.
       */
      class CreateState(context: EditAddressActivity, view: EditAddressView): BaseState<StateContext, BaseView>(context, view) {
	    override fun render() {
		  // The cast holds because the state is always built with an EditAddressView.
		  val layout = view as EditAddressView
		  layout.findViewById<LoadingButton>(R.id.btnSubmit).setText(R.string.create_new_address_2)
		  layout.findViewById<AppCompatTextView>(R.id.tvHeader).setText(R.string.header_create_address)
		  layout.findViewById<AppCompatTextView>(R.id.btnDelete).hide()

	    }
      }

      /**
       * Update mode shows the delete button, which sends DeleteAddressCmd.
       */
      class UpdateState(context: EditAddressActivity, view: EditAddressView): BaseState<StateContext, BaseView>(context, view) {
	    override fun render() {
		  val layout = view as EditAddressView
		  layout.findViewById<AppCompatTextView>(R.id.tvHeader).setText(R.string.header_update_address)
		  layout.findViewById<LoadingButton>(R.id.btnSubmit).setText(R.string.save_changes)
		  layout.findViewById<AppCompatTextView>(R.id.btnDelete).show()
	    }
      }

}
