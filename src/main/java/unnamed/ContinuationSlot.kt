/*
 * Declares get and set access for an integer index and a next SlotOwner link.
 */
package unnamed

interface ContinuationSlot {
    fun getIndex(): Int
    fun getNext(): SlotOwner<*>?
    fun setIndex(index: Int)
    fun setNext(next: SlotOwner<*>?)
}
