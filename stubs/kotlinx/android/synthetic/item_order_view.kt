/* Stand-in for the synthetic view accessors that the kotlin-android-extensions compiler plugin
 * generates from a layout; that plugin is built for the embeddable compiler and does not load in
 * kotlin-maven-plugin. Each property finds the view by its layout id. */
package kotlinx.android.synthetic.main.item_order.view

import android.view.View
import android.widget.TextView
import com.dorvevia.sapomarket.R

val View.tvOrderCode: TextView get() = findViewById(R.id.tvOrderCode)
val View.tvStatus: TextView get() = findViewById(R.id.tvStatus)
val View.tvOrderedDate: TextView get() = findViewById(R.id.tvOrderedDate)
val View.tvOrderValue: TextView get() = findViewById(R.id.tvOrderValue)
