/* Stand-in for the synthetic view accessors that the kotlin-android-extensions compiler plugin
 * generates from a layout; that plugin is built for the embeddable compiler and does not load in
 * kotlin-maven-plugin. Each property finds the view by its layout id. */
package kotlinx.android.synthetic.main.fragment_group_product.view

import android.view.View
import android.widget.ImageView
import com.dorvevia.sapomarket.R

val View.ivTag: ImageView get() = findViewById(R.id.ivTag)
val View.containerView: View get() = findViewById(R.id.containerView)
