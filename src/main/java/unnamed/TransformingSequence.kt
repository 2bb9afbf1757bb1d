/*
 * Flattens a sequence lazily: each source element is transformed, turned into an iterator, and
 * that iterator's elements are yielded in order.
 */
package unnamed

class TransformingSequence<T, R, E>(
        val sequence: Sequence<T>,
        val transformer: (T) -> R,
        val iterator: (R) -> Iterator<E>
) : Sequence<E> {

    override fun iterator(): Iterator<E> = TransformingIterator()

    inner class TransformingIterator : Iterator<E> {
        // This property shadows the outer iterator function, which is therefore reached through
        // this@TransformingSequence.
        val iterator: Iterator<T> = sequence.iterator()
        var nextIterator: Iterator<E>? = null

        // Moves to the next non-empty inner iterator, skipping source elements whose iterators are
        // empty, and returns false once the source runs out; for inner sizes 0 and 2, the two
        // elements of the second are yielded.
        fun calcNext(): Boolean {
            if (nextIterator?.hasNext() == false) nextIterator = null

            while (nextIterator == null) {
                if (!iterator.hasNext()) {
                    return false
                } else {
                    val item = iterator.next()
                    val nextItemIterator = this@TransformingSequence.iterator(transformer(item))

                    if (nextItemIterator.hasNext()) {
                        nextIterator = nextItemIterator
                        break
                    }
                }
            }
            return true
        }

        override fun hasNext() = calcNext()

        override fun next(): E = if (calcNext())
            nextIterator!!.next()
        else
            throw NoSuchElementException()
    }

}
