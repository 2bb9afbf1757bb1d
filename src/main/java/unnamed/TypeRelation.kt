/*
 * Base for subtype relations; toString requires a DelegatingTypeRelation, and any other subclass
 * throws ClassCastException.
 */
package unnamed

abstract class TypeRelation {
    abstract fun isSubtype(type: TypeSubject, other: TypeTarget, context: TypeContext): Boolean

    abstract fun normalize(): TypeRelation

    final override fun toString() = (this as DelegatingTypeRelation).delegate.getInternalDisplayName()
}
