/*
 * Enables or disables the plus and minus buttons in a row view each time the watched quantity text
 * changes.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.dorvevia.sapomarket.R

class QuantityTextWatcher(private val view: View?) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        // Text that does not parse as an integer, including empty text, changes nothing. "1"
        // disables minus, and "9999" disables plus.
        val quantity = editable.toString().toIntOrNull()
        quantity?.let {
            view?.findViewById<ImageView>(R.id.btnPlus)?.let { plus ->
                plus.isEnabled = it < 9999
            }
            view?.findViewById<ImageView>(R.id.btnMinus)?.let { minus ->
                minus.isEnabled = it > 1
            }
        }
    }
}
