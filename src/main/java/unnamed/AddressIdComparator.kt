/*
 * Sorts AddressUIM items by descending addressId by negating each id before comparing: ids 3 and 7
 * compare as -3 and -7, so 7 comes first. An item that is not an AddressUIM fails the cast and
 * throws.
 */
package unnamed

import com.dorvevia.sapomarket.domain.model.address.AddressUIM

class AddressIdComparator<T> : Comparator<T> {
    override fun compare(a: T?, b: T?): Int {
        return compareValues((a as AddressUIM).addressId * (-1L), (b as AddressUIM).addressId * (-1L))
    }
}
