/*
 * Declares an item that can return its title as a string.
 */
package unnamed

interface TitledItem : HasTitle {
    fun getTitle(): String
}
