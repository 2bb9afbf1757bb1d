/*
 * Singleton one-argument function that returns the given Product itself, unchanged.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.product.Product
import kotlin.jvm.internal.Lambda

object ProductIdentity : Lambda<Product>(1), Function1<Product, Product>
{
	override fun invoke(elem: Product): Product
	{
		return elem
	}
}
