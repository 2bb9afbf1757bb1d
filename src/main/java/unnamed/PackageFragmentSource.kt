/*
 * Describes a package fragment that has no source file. When printed, it shows the fragment and
 * the names of its declarations.
 */
package unnamed

private class PackageFragmentSource(private val packageFragment: PackageFragmentDescriptor) : HasTitle {
    override val containingFile: SourceFile
        get() = SourceFile.NO_SOURCE_FILE

    override fun toString() = "$packageFragment: ${packageFragment.getDeclarationsByName().keys}"
}
