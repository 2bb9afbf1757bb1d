/*
 * A singleton function that returns the iterator of the given sequence.
 */
package unnamed

object IteratorSelector : (Sequence<*>) -> Iterator<*> {
    override operator fun invoke(sequence: Sequence<*>) = sequence.iterator()
}
