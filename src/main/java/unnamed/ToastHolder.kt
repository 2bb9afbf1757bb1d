/*
 * Process-wide single slot holding one Toast reference, initially null.
 */
package unnamed

import android.widget.Toast

object ToastHolder {
    var toast: Toast? = null
}
