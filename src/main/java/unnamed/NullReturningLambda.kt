/*
 * Singleton one-argument lambda that ignores its argument and always returns null.
 */
package unnamed

import kotlin.jvm.internal.Lambda

object NullReturningLambda : Lambda<Any?>(1), (LambdaReceiver) -> Any? {
    override fun invoke(p1: LambdaReceiver): Any? = null
}
