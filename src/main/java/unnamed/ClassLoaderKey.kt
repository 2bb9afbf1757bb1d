/*
 * Map key for a class loader that holds the loader only weakly, so the key does not keep it alive.
 */
package unnamed

import java.lang.ref.WeakReference

class ClassLoaderKey(classLoader: ClassLoader) {
    private val loaderRef = WeakReference<ClassLoader>(classLoader)
    private val identityHash: Int = System.identityHashCode(classLoader)

    /**
     * Once both loaders are collected, both refs yield null, and the two keys compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is ClassLoaderKey && loaderRef.get() === other.loaderRef.get()

    override fun hashCode(): Int = identityHash

    override fun toString(): String = loaderRef.get()?.toString() ?: "<null>"
}
