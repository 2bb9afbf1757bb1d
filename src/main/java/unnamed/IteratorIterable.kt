package unnamed

/**
 * Wraps an existing iterator; [iterator] returns that same instance on every call.
 */
class IteratorIterable<out T>(val iterator: Iterator<T>) : IteratorSource<T> {
    /**
     * Always returns the same iterator, so a second loop resumes where the first stopped.
     */
    override fun iterator(): Iterator<T> = iterator
}
