/*
 * Iterates an array front to back; reading past the end undoes the index increment and throws
 * NoSuchElementException.
 */
package unnamed

internal class ArrayIterator<T>(val array: Array<T>) : Iterator<T> {
    var index = 0
    override fun hasNext() = index < array.size
    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
