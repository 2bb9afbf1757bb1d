/*
 * Yields a KotlinType by running owner.computation() on every call, with no caching here.
 */
package unnamed

class LazyTypeSupplier(
    private val typeHolder: LazyTypeWrapper,
    private val owner: DeferredType
): () -> KotlinType {
    override fun invoke(): KotlinType {
        return owner.computation()
    }
}
