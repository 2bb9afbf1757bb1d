/*
 * Base for simple types: asSelf returns the instance itself, and subclasses return copies with
 * changed nullability, attributes or annotations.
 */
package unnamed

abstract class AbstractSimpleType : KotlinType() {
  final override fun asSelf(): AbstractSimpleType = this
  abstract fun withNullability(newNullability: Boolean): AbstractSimpleType
  abstract fun withAttributes(newAttributes: TypeAttributes): AbstractSimpleType

  abstract fun withAnnotations(newAnnotations: TypeAnnotations): AbstractSimpleType
}
