/* Stand-in for the synthetic view accessors that the kotlin-android-extensions compiler plugin
 * generates from a layout; that plugin is built for the embeddable compiler and does not load in
 * kotlin-maven-plugin. Each property finds the view by its layout id. */
package kotlinx.android.synthetic.main.fragment_group_product

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dorvevia.sapomarket.R
import com.facebook.shimmer.ShimmerFrameLayout

val Fragment.shimmerProductList: ShimmerFrameLayout get() = requireView().findViewById(R.id.shimmerProductList)
val Fragment.tvTitle: TextView get() = requireView().findViewById(R.id.tvTitle)
