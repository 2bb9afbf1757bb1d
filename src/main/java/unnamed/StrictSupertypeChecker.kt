/*
 * Two-parameter callable reference that reports whether superType is a strictly larger type than
 * subType, and supplies its name, owner and signature for reflection. la3.a.b.d must return true
 * for (subType, superType) and false for the reversed pair, so two types accepted in both
 * directions give false.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

// Bound reference to the receiver's isStrictSupertype function.
class StrictSupertypeChecker(
    receiver: ta3
) : FunctionReference(2, receiver), (KotlinType, KotlinType) -> Any? {
    override fun invoke(
        subType: KotlinType,
        superType: KotlinType,
    ): Boolean {
        val checker = la3.a.b
        return checker.d(subType, superType) && !checker.d(superType, subType)
    }

    override val name: String
        get() = "isStrictSupertype"

    override fun getOwner(): KDeclarationContainer = ta3::class

    override fun getSignature(): String =
        "isStrictSupertype(Lorg/jetbrains/kotlin/types/KotlinType;Lorg/jetbrains/kotlin/types/KotlinType;)Z"
}
