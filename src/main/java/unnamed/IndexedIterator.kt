package unnamed

class IndexedIterator<out T>(val iterator: Iterator<T>) :
    Iterator<IndexedValue<T>> {
    var index = 0
    override operator fun hasNext(): Boolean = iterator.hasNext()
    override operator fun next(): IndexedValue<T> {
        // Indices start at 0 and are taken before the wrapped iterator advances.
        val current = index++
        // a negative index means the counter has overflowed
        if (current < 0) d10.K1()
        return IndexedValue(current, iterator.next())
    }
}
