/* Stand-in for the synthetic view accessors that the kotlin-android-extensions compiler plugin
 * generates from a layout; that plugin is built for the embeddable compiler and does not load in
 * kotlin-maven-plugin. Each property finds the view by its layout id. */
package kotlinx.android.synthetic.main.item_promotion.view

import android.view.View
import android.widget.TextView
import com.dorvevia.sapomarket.R

val View.tvPromotionName: TextView get() = findViewById(R.id.tvPromotionName)
val View.tvPromotionDesc: TextView get() = findViewById(R.id.tvPromotionDesc)
val View.tvNotAvailable: TextView get() = findViewById(R.id.tvNotAvailable)
val View.tvStatusApplying: TextView get() = findViewById(R.id.tvStatusApplying)
val View.btnApply: TextView get() = findViewById(R.id.btnApply)
