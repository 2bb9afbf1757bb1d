/*
 * Dialog that asks why an order is cancelled, with a reason dropdown, a detail field, a confirm
 * button and a dismiss button. Once the view is laid out, the reason popup is built from
 * OrderConfig.CancelReason.getAllReasons() at the reason field's width, and tapping that field
 * shows it as a dropdown. Confirm passes the chosen reason's code and the detail text to
 * onSubmitListener, or shows an error if no reason is chosen. The dialog is not dismissed on
 * submit; the listener gets it so it can close it.
 */
package unnamed

import kotlin.Pair
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.domain.model.order.OrderConfig

class CancelReasonDialog(val onSubmitListener: ((dialog: DialogFragment, reasonCode: String, extraReason: String) -> Unit)) : DialogFragment() {

    var reasonPopup: PopupWindow? = null
    /**
     * While null, the OK button shows the empty-reason error instead of submitting; only first,
     * the reason code, is handed to the listener.
     */
    var selectedReason: Pair<String, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Must be called in onCreate, before the dialog is built, for the style to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_cancel_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posting defers building the popup until tvReason has been laid out, so its width is
        // non-zero when used as the popup width; this only builds the popup and does not show it.
        view.findViewById<AppCompatTextView>(R.id.tvReason).post {
            showReasonPopup()
        }
        view.findViewById<AppCompatTextView>(R.id.tvReason).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(clicked: View) {
                // The safe call does nothing if the field is tapped before the posted build has
                // run.
                reasonPopup?.showAsDropDown(view.findViewById(R.id.tvReason), 0, 0)
            }
        })
        view.findViewById<AppCompatTextView>(R.id.dialog_ok).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(clicked: View) {
                // The detail text may be empty; only a missing reason blocks submission.
                val reasonDetail = view.findViewById<AppCompatEditText>(R.id.edtReasonDetail).text.toString()
                val reason = selectedReason
                if (reason == null) {
                    view.findViewById<View>(R.id.tvErrEmptyReason).show()
                } else {
                    onSubmitListener(this@CancelReasonDialog, reason.first, reasonDetail)
                }
            }
        })
        view.findViewById<AppCompatTextView>(R.id.dialog_second_option).setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(clicked: View) {
                dismiss()
            }
        })
        view.findViewById<TextView>(R.id.edtReasonDetail).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit to the detail field clears its error message.
                view.findViewById<View>(R.id.tvErrEmptyDetail).hide()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun showReasonPopup() {
        // Needs an attached fragment with a created view; both !! throw otherwise.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popView = inflater.inflate(R.layout.popup_reason, null)

        val adapter = ReasonAdapter(ReasonUpdater(this))
        adapter.items.addAll(OrderConfig.CancelReason.getAllReasons())
        popView.findViewById<RecyclerView>(R.id.rcvOption).adapter = adapter
        val popWidth = view!!.findViewById<AppCompatTextView>(R.id.tvReason).width

        // Focusable so the popup takes input and can close on an outside touch; the background
        // drawable lets that outside-touch dismissal work.
        reasonPopup = PopupWindow(popView, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            elevation = 24f
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
    }
}
