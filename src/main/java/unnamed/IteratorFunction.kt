/*
 * Function object that returns the iterator of the sequence it receives.
 */
package unnamed

object IteratorFunction: (Sequence<Any?>) -> Iterator<Any?> {
    override fun invoke(it: Sequence<Any?>): Iterator<Any?> {
        return it.iterator()
    }
}
