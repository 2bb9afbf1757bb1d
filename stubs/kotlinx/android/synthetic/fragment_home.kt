/* Stand-in for the synthetic view accessors that the kotlin-android-extensions compiler plugin
 * generates from a layout; that plugin is built for the embeddable compiler and does not load in
 * kotlin-maven-plugin. Each property finds the view by its layout id. */
package kotlinx.android.synthetic.main.fragment_home

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dorvevia.sapomarket.R
import com.facebook.shimmer.ShimmerFrameLayout

val Fragment.swipeLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipeLayout)
val Fragment.shimmerCategory: ShimmerFrameLayout get() = requireView().findViewById(R.id.shimmerCategory)
