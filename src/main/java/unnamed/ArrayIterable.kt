/*
 * Wraps an array so it can be iterated as a plain Iterable.
 */
package unnamed

internal class ArrayIterable<T>(val array: Array<out T>) : Iterable<T> {
    public override operator fun iterator(): Iterator<T> = array.iterator()
}
