/*
 * Single-method contract deciding whether a given item is accepted.
 */
package unnamed

interface ItemFilter<E> {
    fun accepts(item: E) : Boolean
}
