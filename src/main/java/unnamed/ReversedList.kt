/*
 * Mutable list view showing the delegate in reverse order and writing every change straight
 * through to it.
 */
package unnamed

internal class ReversedList<T>(private val delegate: MutableList<T>) : AbstractMutableList<T>() {

    override val size: Int get() = delegate.size

    override fun add(index: Int, element: T) {
        // inserting is allowed at every position from 0 up to and including size
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException("Position index $index must be in range [${0..size}].")
        }
        // Insertion maps as size - index: with size 3, add(0, x) appends to the delegate, so x
        // shows first.
        delegate.add(size - index, element)
    }

    override fun clear() {
        delegate.clear()
    }

    override fun get(index: Int): T = delegate[reversePosition(index)]
    override fun removeAt(index: Int): T = delegate.removeAt(reversePosition(index))
    override fun set(index: Int, element: T): T = delegate.set(reversePosition(index), element)
}
