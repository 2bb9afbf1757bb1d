/*
 * Maps an index to a class descriptor; local classes come from the components lookup, and all
 * others are found in the module.
 */
package unnamed

class IndexedBlockMapper(val owner: ClassLookupContext) : Function1<Int, ClassDescriptor2>
{
    override fun invoke(it: Int): ClassDescriptor2 =
            owner.context.run {
                val klass = Utils.classKeyAt(resolver, it)

                if (klass.isLocal) components.lookupClass(klass)
                else Utils.findClass(components.module, klass)
            }
}
