/*
 * Compares values by name. Every value must implement NamedElement, because both arguments are
 * cast before their names are compared.
 */
package unnamed

import java.util.Comparator

class NameComparator<T : Any> : Comparator<T> {
    override fun compare(obj1: T, obj2: T): Int {
        // orders elements by their name
        return compareValues((obj1 as NamedElement).name, (obj2 as NamedElement).name)
    }
}
