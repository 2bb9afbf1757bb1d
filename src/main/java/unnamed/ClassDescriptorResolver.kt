/*
 * Resolves a class id by scanning the package fragments for its package and asking each
 * LazyPackageFragmentImpl's lazy resolver for the class.
 */
package unnamed

internal class ClassDescriptorResolver(private val packageFragmentProvider: PackageFragmentProvider) : ClassResolver {

    override fun resolveClass(classId: ClassId): ClassDescriptor? {
        // The sequence is lazy, so scanning stops at the first fragment that yields a descriptor.
        // Fragments of other types are skipped, and null is returned when no fragment yields one.
        return packageFragmentProvider.getPackageFragments(classId.packageFqName).asSequence()
                .mapNotNull { it as? LazyPackageFragmentImpl }
                .mapNotNull { it.lazyResolver.resolveClass(classId) }
                .firstOrNull()
    }
}
