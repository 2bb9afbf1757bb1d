package unnamed

/**
 * A simple abstraction for locking.
 */
interface Lock {
    /**
     * Acquires the lock.
     */
    fun lock()

    /**
     * Releases the lock.
     */
    fun unlock()

    /**
     * This empty companion lets extension functions be declared on Lock itself.
     */
    companion object
}
