/*
 * Holds a LockFreeLink reference and prints it inside the brackets of Removed.
 */
package unnamed

internal class RemovedRef(
    @JvmField val ref: LockFreeLink
) {
    override fun toString(): String = "Removed[$ref]"
}
