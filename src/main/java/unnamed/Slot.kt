/*
 * Declares exchange, store and take operations with untyped arguments and results.
 */
package unnamed

interface Slot<T> {
    fun exchange(t: T, cont: Any?): Any?
    fun store(n: Any?)
    fun take(): Any?
}
