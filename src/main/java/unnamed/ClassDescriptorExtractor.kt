/*
 * Returns the classifier declared by a type's constructor when it is a JavaClassDescriptor,
 * otherwise null.
 */
package unnamed

val ClassDescriptorExtractor: (KotlinType) -> JavaClassDescriptor? =
    { it.constructor.declarationDescriptor as? JavaClassDescriptor }
