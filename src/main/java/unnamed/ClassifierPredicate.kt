/*
 * True only when the type's declaration is a type parameter whose owner is a class.
 */
package unnamed

object ClassifierPredicate : Function1<AbstractSimpleType, Boolean> {
    override fun invoke(it: AbstractSimpleType) = it.constructor.declarationDescriptor.let { it is TypeParameterDescriptor && it.containingDeclaration is ClassDescriptor }

}
