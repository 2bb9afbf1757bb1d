/*
 * Extends BaseElement with a nullable cart entry and a nullable list of nullable item entries.
 */
package unnamed

interface ItemsProvider : BaseElement {
    fun getCart(): CartEntry?
    val items: List<ItemEntry?>?
}
