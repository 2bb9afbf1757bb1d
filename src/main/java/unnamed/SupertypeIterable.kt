/*
 * Supplies a class descriptor's direct supertypes as neighbors, each mapped through
 * ClassDescriptorExtractor.
 */
package unnamed

object SupertypeIterable : Neighbors<Any?> {
    override fun getNeighbors(current: Any?): Iterable<Any?> {
        // The cast throws for anything other than a JavaClassDescriptor.
        val neighbors = (current as JavaClassDescriptor).typeConstructor.supertypes
        val neighborsNullable = neighbors.asSequence()
        val neighborsDesc = neighborsNullable.map(ClassDescriptorExtractor)
        return DelegatingIterable(neighborsDesc)
    }
}
