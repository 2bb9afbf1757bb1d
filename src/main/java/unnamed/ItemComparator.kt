/*
 * Orders items by their string form after casting each to KotlinType.
 */
package unnamed

class ItemComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as KotlinType).toString(), (o2 as KotlinType).toString())
    }
}
