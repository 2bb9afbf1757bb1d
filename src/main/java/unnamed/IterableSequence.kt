/*
 * Iterable of IndexedValue items; each iteration wraps a freshly made iterator.
 */
package unnamed

public class IterableSequence<out T>(private val iteratorFactory: () -> Iterator<T>): kotlin.collections.Iterable<IndexedValue<T>> {

    public override fun iterator(): Iterator<IndexedValue<T>> = IndexedIterator(iteratorFactory())
}
