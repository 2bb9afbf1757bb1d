/*
 * Handles cancel on the delete-confirmation dialog. It dismisses the dialog, sets the item's
 * quantity to 1 and saves that through CartActivity.resetAndUpdateCartItem.
 */
package com.dorvevia.sapomarket.presenter.cart

import android.view.View
import unnamed.Command
import unnamed.MessageDialogFragment

class ConfirmDeleteListener(private val command: Command, private val activity: CartActivity) :
    MessageDialogFragment.ButtonClickListener {
    override fun onClick(dialog: MessageDialogFragment, view: View) {
        dialog.dismiss()

        // reset lai so luong bang 1
        (command as CartActivityView.DeleteItemCmd).item.quantity = 1
        CartActivity.resetAndUpdateCartItem(activity, command.item)

    }
}
