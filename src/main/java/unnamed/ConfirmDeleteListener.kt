/*
 * CartFragment uses this as the delete dialog's cancel action. It dismisses the dialog and casts
 * the command to DeleteItemCmd, which throws for any other type. It then sets that item's quantity
 * to 1 and saves it through updateCartItem.
 */
package unnamed

import android.view.View

import com.dorvevia.sapomarket.presenter.cart.CartView

class ConfirmDeleteListener(
    private val command: Command,
    private val fragment: CartFragment
) : MessageDialogFragment.ButtonClickListener {

    override fun onClick(dialog: MessageDialogFragment, view: View) {
        dialog.dismiss()
        command as CartView.DeleteItemCmd
        command.item.quantity = 1
        fragment.updateCartItem(command.item)
    }
}
