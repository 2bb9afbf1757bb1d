/*
 * A configurable dialog fragment that shows a title, a message or an editable input, up to three
 * text buttons and an optional icon. Callers fill a Builder, call build() to attach it as params,
 * then call showIn to add the fragment to an activity's support fragment manager. onCreate,
 * onCreateDialog, onCreateView and onViewCreated each read params in that lifecycle order: style
 * and cancelability first, then the layout, then binding every optional view found in it. Button
 * clicks go through the companion functions, which look up the matching listener on params at
 * click time.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.SAApplication

/**
 * Builder settings live only in params and are not saved to the instance state, so a recreated
 * fragment has null params and dismisses itself.
 */
class MessageDialogFragment : DialogFragment() {

    /**
     * Holds the Builder itself, not a copy, so Builder changes made before onViewCreated still
     * reach the views.
     */
    var params: Builder? = null

    companion object {

        /**
         * Dismisses before calling the listener, so the listener runs with the dialog already
         * closing; params stays set, so the listener is still found.
         */
        fun onCancelClicked(activity: MessageDialogFragment, view: View) {
            activity.dismiss()
            activity.params?.cancelListener?.onClick(activity, view)
        }

        /**
         * Unlike cancel and secondary, this does not dismiss; the dialog stays open unless the
         * listener closes it.
         */
        fun onOkClicked(activity: MessageDialogFragment, view: View) {
            activity.params?.okListener?.onClick(activity, view)
        }

        fun onSecondClicked(activity: MessageDialogFragment, view: View) {
            activity.dismiss()
            activity.params?.secondaryListener?.onClick(activity, view)
        }
    }

    interface ButtonClickListener {

        /**
         * Receives the fragment as well as the clicked view, so a listener can read the fragment's
         * views (for example the input text) or dismiss it.
         */
        fun onClick(activity: MessageDialogFragment, view: View)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SADialogStyle)
        // The AllowingStateLoss variant does not throw when the fragment manager has already saved
        // its state.
        if (params == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With params present, the Builder default of false applies; only a missing Builder falls
        // back to true.
        isCancelable = params?.cancelable ?: true
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The content view comes only from params.layoutRes; with null params this returns null
        // and nothing is inflated.
        return params?.layoutRes?.let {
            inflater.inflate(it, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up as nullable, so a layout without a title view skips this binding.
        val titleView = view.findViewById<AppCompatTextView?>(R.id.dialog_title)
        if (titleView != null) {
            if (TextUtils.isEmpty(params?.title)) {
                titleView.gone()
            } else {
                titleView.text = params?.title
            }
        }

        val editText = view.findViewById<EditText>(R.id.dialog_edit)
        val infoTextView = view.findViewById<AppCompatTextView>(R.id.dialog_info)

        params?.let { params ->
            if (params.inputMode) {
                editText.visible()
                infoTextView.gone()
                editText.hint = null
                // Puts the cursor after any prefilled text: a message "abc" gives len 3 and
                // setSelection(3), and an empty message gives 0.
                var len = 0
                if (!TextUtils.isEmpty(params.message)) {
                    editText.setText(params.message)
                    len = params.message!!.length
                }
                editText.setSelection(len)
                editText.isFocusable = true
                editText.requestFocus()
                editText.isFocusableInTouchMode = true
                // The filter is set after setText, so a prefilled message longer than maxLength is
                // not cut. Any new input is then limited, for example to 500 characters by
                // default. This assignment replaces all existing filters on the field.
                editText.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(params.maxLength)
                )
            } else {
                editText.gone()
                infoTextView?.let { info ->
                    if (TextUtils.isEmpty(params.message)) {
                        info.gone()
                    } else {
                        info.visible()
                        info.text = params.message
                    }
                }
            }

            // titleColor is a color resource id, resolved against the application context.
            params.titleColor?.let { titleColor ->
                titleView?.setTextColor(
                    ContextCompat.getColor(SAApplication.getInstance().applicationContext, titleColor)
                )
            }

            // The divider between cancel and ok is hidden when either of the two buttons is
            // hidden.
            val verticalline = view.findViewById<View>(R.id.v_dialog_confirm)
            view.findViewById<AppCompatTextView?>(R.id.dialog_cancel)?.let { cancelTextView ->
                val cancelVisible = !params.negativeText.isNullOrBlank()
                if (!cancelVisible) {
                    cancelTextView.gone()
                    verticalline.gone()
                } else {
                    cancelTextView.visible()
                }
                // Text and click handler are set even when the button is hidden, so a blank
                // negativeText leaves a gone view with a handler attached.
                cancelTextView.text = params.negativeText
                cancelTextView.setOnClickListener { onCancelClicked(this, it) }
            }
            view.findViewById<AppCompatTextView?>(R.id.dialog_ok)?.let { okTextView ->
                val okVisible = !params.positiveText.isNullOrBlank()
                // A blank positiveText hides the button and attaches no handler. Otherwise the
                // button keeps the visibility it has in the layout.
                if (!okVisible) {
                    okTextView.gone()
                    verticalline.gone()
                } else {
                    okTextView.text = params.positiveText
                    okTextView.setOnClickListener { onOkClicked(this, it) }
                }
            }

            // The secondary button does not touch the divider; it is hidden only when
            // secondaryText is null or blank.
            view.findViewById<AppCompatTextView?>(R.id.dialog_second_option)?.let { secondOptionTextView ->
                val secondOptionGone = params.secondaryText.isNullOrBlank()
                if (secondOptionGone) {
                    secondOptionTextView.gone()
                } else {
                    secondOptionTextView.visible()
                }
                secondOptionTextView.text = params.secondaryText
                secondOptionTextView.setOnClickListener { onSecondClicked(this, it) }
            }

            // iconRes is a drawable resource id; null hides the image.
            view.findViewById<ImageView?>(R.id.dialog_logo)?.let { logoTextView ->
                val gone = params.iconRes == null
                if (gone) {
                    logoTextView.gone()
                } else {
                    logoTextView.visible()
                    logoTextView.setImageResource(params.iconRes!!)
                }
            }

            params.okColor?.let { okColor ->
                view.findViewById<AppCompatTextView?>(R.id.dialog_ok)?.let {
                    it.setTextColor(
                        ContextCompat.getColor(SAApplication.getInstance().applicationContext, okColor)
                    )
                }
            }

            // Hidden in every case, whatever the layout declares.
            view.findViewById<View?>(R.id.dialog_bottom_line)?.gone()

            dialog?.setCanceledOnTouchOutside(params.cancelOnTouchOutside)

            // The listener is read once here, so setting params.dismissListener after the view is
            // created has no effect.
            var dismissListener: DialogInterface.OnDismissListener? = null
            params.dismissListener?.let {
                dismissListener = it
            }

            // The fragment's own dismiss handling runs first, so it leaves the fragment manager.
            dialog?.setOnDismissListener { onDismiss(it); dismissListener?.onDismiss(it) }

        }

    }

    /**
     * Does nothing when params is null. When params.tag is null, the tag falls back to "SADialog",
     * so two such dialogs shown together share one tag.
     */
    fun showIn(activity: AppCompatActivity) {
        if (params != null) {
            show(
                activity.supportFragmentManager,
                params?.tag ?: "SADialog"
            )
        }
    }

    /**
     * Mutable settings holder read by the fragment during its lifecycle. Each build() call makes a
     * new fragment, but every fragment built from one Builder shares it.
     */
    class Builder {

        var title: String? = null
        var message: CharSequence? = null
        var iconRes: Int? = null
        var positiveText: CharSequence? = null
        var secondaryText: CharSequence? = null
        var okListener: ButtonClickListener? = null
        var cancelListener: ButtonClickListener? = null
        var dismissListener: DialogInterface.OnDismissListener? = null
        var titleColor: Int? = null
        var okColor: Int? = null
        var secondaryListener: ButtonClickListener? = null
        var negativeText: CharSequence? = null
        var inputMode = false
        /**
         * -1 means unset; a real layout resource must be given through setLayout or layoutId.
         */
        var layoutRes: Int = -1
        /**
         * Used only in input mode, as the limit for typed text.
         */
        var maxLength = 500
        var cancelOnTouchOutside = true
        /**
         * Controls back-press and outside-touch cancelling through DialogFragment.isCancelable.
         */
        var cancelable = false
        var tag: String? = null

        // The other names callers use for these settings.
        var layoutId by this::layoutRes
        var hasInputMode by this::inputMode
        var okCommandListener by this::okListener
        var positiveListener by this::okListener
        var cancelClickListener by this::cancelListener
        var negativeListener by this::cancelListener
        var dismissOnTouchOutside by this::cancelOnTouchOutside

        // The cancel button shows whenever negativeText is set, and the ok listener dismisses the
        // dialog itself; these two settings only state that.
        var showNegativeButton = true
        var autoDismiss = false

        /**
         * The var tag already generates a JVM setTag(String?) setter, so this renames the fluent
         * version to avoid a clashing signature. setTitle, setCancelable, setOkListener and
         * setCancelListener are renamed for the same reason.
         */
        @JvmName("withTag") fun setTag(tag: String?) = apply { this.tag = tag }
        fun setLayout(layoutRes: Int) = apply { this.layoutRes = layoutRes }
        @JvmName("withTitle") fun setTitle(title: String?) = apply { this.title = title }
        fun setText(message: CharSequence?) = apply { this.message = message }
        /**
         * Sets title and message in one chained call, returning this Builder.
         */
        fun setContent(title: String?, content: CharSequence?) = setTitle(title).setText(content)
        fun enableInputMode(inputMode: Boolean) = apply { this.inputMode = inputMode }
        @JvmName("withCancelable") fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setOkText(text: CharSequence?) = apply { positiveText = text }
        fun setOKText(text: CharSequence?) = setOkText(text)
        fun setCancelText(text: CharSequence?) = apply { negativeText = text }
        @JvmName("withOkListener") fun setOkListener(listener: ButtonClickListener?) = apply { okListener = listener }
        fun setOKListener(listener: ButtonClickListener?) = setOkListener(listener)
        @JvmName("withCancelListener") fun setCancelListener(listener: ButtonClickListener?) = apply { cancelListener = listener }
        fun setOkTextColor(color: Int) = apply { okColor = color }
        fun setOKColor(color: Int) = setOkTextColor(color)
        fun setTitleColor(color: Int) = apply { titleColor = color }
        fun setMessageTitleColor(color: Int) = setTitleColor(color)
        fun setShowCancelButton(show: Boolean) = apply { showNegativeButton = show }

        /**
         * Attaches this Builder to a new fragment; a fragment made with the no-argument
         * constructor instead has null params and dismisses itself on create.
         */
        fun build(): MessageDialogFragment {
            val frag = MessageDialogFragment()
            frag.params = this
            return frag
        }
    }
}
