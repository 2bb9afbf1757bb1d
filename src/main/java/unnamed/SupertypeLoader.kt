/*
 * Defines a lookup that returns the supertypes for a class id.
 */
package unnamed

interface SupertypeLoader {
    fun loadSupertypes(classId: ClassId): List<Supertype>
}
