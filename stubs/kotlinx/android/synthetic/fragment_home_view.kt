/* Stand-in for the synthetic view accessors that the kotlin-android-extensions compiler plugin
 * generates from a layout; that plugin is built for the embeddable compiler and does not load in
 * kotlin-maven-plugin. Each property finds the view by its layout id. */
package kotlinx.android.synthetic.main.fragment_home.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvevia.sapomarket.R
import com.facebook.shimmer.ShimmerFrameLayout

val View.shimmerCategory: ShimmerFrameLayout get() = findViewById(R.id.shimmerCategory)
val View.viewCategoryData: View get() = findViewById(R.id.viewCategoryData)
val View.viewLogin: View get() = findViewById(R.id.viewLogin)
val View.tvUpdateAccount: TextView get() = findViewById(R.id.tvUpdateAccount)
val View.tvHello: TextView get() = findViewById(R.id.tvHello)
val View.ivAvatar: ImageView get() = findViewById(R.id.ivAvatar)
val View.dots_indicator: View get() = findViewById(R.id.dots_indicator)
val View.frameCategory: View get() = findViewById(R.id.frameCategory)
