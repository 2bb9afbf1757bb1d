/*
 * One-argument lambda that passes each KotlinType to its owner's check.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ForwardingLambda(val owner: TypeChecker) : Lambda<Unit>(1), (KotlinType) -> Unit {
    override fun invoke(it: KotlinType) {
        owner.check(it)
    }
}
