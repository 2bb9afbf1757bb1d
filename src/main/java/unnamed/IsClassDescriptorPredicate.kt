/*
 * Returns true when a type's constructor descriptor is a class or a type parameter, and false
 * otherwise, including null.
 */
package unnamed

object IsClassDescriptorPredicate : (AbstractSimpleType) -> Boolean {
    override operator fun invoke(type: AbstractSimpleType): Boolean {
        val classifier = type.constructor.declarationDescriptor
        return classifier is ClassDescriptor || classifier is TypeParameterDescriptor
    }
}
