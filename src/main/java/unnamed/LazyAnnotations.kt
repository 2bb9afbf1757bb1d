/*
 * Builds annotations whose list comes from storageManager.createLazyValue(compute) instead of
 * being computed at construction. isEmpty and iterator both read that list.
 */
package unnamed

open class LazyAnnotations(storageManager: StorageManager, compute: () -> List<AnnotationDescriptor>) : Annotations {
    private val annotations by storageManager.createLazyValue(compute)
    override fun isEmpty() = annotations.isEmpty()
    override fun iterator() = annotations.iterator()
}
