/*
 * A dialog button handler that only closes the dialog it was clicked in.
 */
package com.dorvevia.sapomarket.presenter.modify_address

import android.view.View
import unnamed.MessageDialogFragment

class DismissListener : MessageDialogFragment.ButtonClickListener {
    override fun onClick(dialog: MessageDialogFragment, view: View) {
      dialog.dismiss()
    }
}
