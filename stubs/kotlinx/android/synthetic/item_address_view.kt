/* Stand-in for the synthetic view accessors that the kotlin-android-extensions compiler plugin
 * generates from a layout; that plugin is built for the embeddable compiler and does not load in
 * kotlin-maven-plugin. Each property finds the view by its layout id. */
package kotlinx.android.synthetic.main.item_address.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvevia.sapomarket.R

val View.ivSelect: ImageView get() = findViewById(R.id.ivSelect)
val View.tvAddressName: TextView get() = findViewById(R.id.tvAddressName)
val View.tvAddressPhone: TextView get() = findViewById(R.id.tvAddressPhone)
val View.tvAddress: TextView get() = findViewById(R.id.tvAddress)
val View.btnEdit: View get() = findViewById(R.id.btnEdit)
