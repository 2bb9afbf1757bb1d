/*
 * Singleton one-argument function returning its argument unchanged, nulls included.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object IdentityFunction : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(elem: Any?): Any? = elem
}
