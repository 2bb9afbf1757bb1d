/*
 * Exposes a Sequence as an Iterable; each iterator() call asks the sequence again.
 */
package unnamed

public class DelegatingIterable<T>(private val source: Sequence<T>) : kotlin.collections.Iterable<T> {
    public override fun iterator(): Iterator<T> = source.iterator()
}
