/*
 * Marker interface that extends BaseContract and adds no members.
 */
package unnamed

interface DialogContract : BaseContract {
}
