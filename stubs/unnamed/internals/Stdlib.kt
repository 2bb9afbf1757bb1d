/*
 * Compile-only stand-ins for the kotlin stdlib internals and reflect API shapes that the renamed
 * library files in src/main/java/unnamed use. No app job runs those files.
 */
package unnamed

import java.io.Serializable

object d10 {
    fun K1(): Nothing = TODO()
}

interface IteratorSource<out T> {
    fun iterator(): Iterator<T>
}

interface ImmutableListCollection<E>

interface ElementCollection<E>

internal fun ReversedList<*>.reversePosition(index: Int): Int = TODO()

object UNINITIALIZED_VALUE

class InitializedLazyImpl<out T>(val value: T) : Serializable

interface FunctionDescriptor {
    val isSuspend: Boolean
}

interface DeclarationContainer {
    val javaClass: Class<*>
}

interface AnnotatedType

interface TypeClassifier

interface BaseElement

interface CartEntry

interface ItemEntry

interface Getter<A>

interface Accessor<A>
