/*
 * Shows a loading dialog only when show() runs after setProgressVisible(true). The dialog is
 * created once and reused.
 */
package unnamed

import android.content.Context

class ProgressDialogHelper(private val context: Context): ProgressView {

    private var dialog: LoadingDialog? = null

    private var showRequested = false

    private var showing = false

    /**
     * Only records the request; nothing appears until show() is called.
     */
    override fun setProgressVisible(isVisible: Boolean) {
        this.showRequested = isVisible
    }

    /**
     * Leaves showRequested set, so a later show() displays the dialog again.
     */
    override fun hideProgress() {
        if (showing) {
            showing = false
            dialog?.dismiss()
        }
    }

    /**
     * Show progress dialog
     */
    override fun show() {
        if (showRequested && !showing) {
            showing = true
            if (dialog == null) {
                dialog = LoadingDialog(context)
            }
            dialog?.show()
        }
    }
}
