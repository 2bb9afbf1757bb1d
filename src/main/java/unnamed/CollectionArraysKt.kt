package unnamed

private const val MAX_SIZE = Int.MAX_VALUE - 2

private val EMPTY = arrayOfNulls<Any>(0)

/**
 * Copies the elements of [collection] into a new array, following the iterator
 * even when it yields more or fewer elements than the reported size.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    // The reported size is only a starting capacity; the iterator decides the real count, which
    // may be larger or smaller.
    val size = collection.size
    if (size == 0) return EMPTY
    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY
    var result = arrayOfNulls<Any>(size)
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            // The array grows by about 1.5 times; for example, index 10 gives (31 ushr 1) = 15.
            var newSize = (index * 3 + 1) ushr 1
            // If the growth did not increase the size, it is capped at MAX_SIZE, and an array
            // already at the cap cannot grow.
            if (newSize <= index) {
                if (index >= MAX_SIZE) throw OutOfMemoryError()
                newSize = MAX_SIZE
            }
            result = result.copyOf(newSize)
        } else {
            // The iterator ended early, so the array is trimmed to the number of elements actually
            // read.
            if (!iterator.hasNext()) return result.copyOf(index)
        }
    }
}

/**
 * Copies the elements of [collection] into [dest] when they fit, otherwise into a new
 * array of the same component type; a slot after the last element of [dest] is set to null.
 */
@Suppress("UNCHECKED_CAST")
fun toArrayInto(collection: Collection<*>, dest: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        // A null in slot 0 marks the end for a caller that passed a non-empty array.
        if (dest.isNotEmpty()) dest[0] = null
        return dest
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (dest.isNotEmpty()) dest[0] = null
        return dest
    }
    // A new array uses dest's component type, so the caller gets back the same array type.
    var result: Array<Any?> = if (size <= dest.size) dest
    else java.lang.reflect.Array.newInstance(dest.javaClass.componentType, size) as Array<Any?>
    var index = 0
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result
            var newSize = (index * 3 + 1) ushr 1
            if (newSize <= index) {
                if (index >= MAX_SIZE) throw OutOfMemoryError()
                newSize = MAX_SIZE
            }
            result = result.copyOf(newSize)
        } else {
            if (!iterator.hasNext()) {
                // dest keeps its length, so a null after the last element marks the end; a fresh
                // array is trimmed instead.
                if (result === dest) {
                    dest[index] = null
                    return dest
                } else
                    return result.copyOf(index)
            }
        }
    }
}
