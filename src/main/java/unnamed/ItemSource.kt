/*
 * Declares how item keys are fetched, cached, saved, added and removed for each Java class
 * descriptor; defaults is a composite built over an empty list of sources.
 */
package unnamed

interface ItemSource
{
    fun fetchItems(mappingKlass: JavaClassDescriptor): MutableList<ItemKey>
    fun saveItems(mappingKlass: JavaClassDescriptor, items: List<ItemEntry>)
    fun fetchCached(mappingKlass: JavaClassDescriptor): MutableList<ItemKey>
    fun addItems(mappingKlass: JavaClassDescriptor, data: ItemKey, values: Collection<ItemValue>)
    fun removeItems(mappingKlass: JavaClassDescriptor, data: ItemKey, items: Collection<ItemValue>)

    companion object
    {
        val defaults = CompositeItemSource(emptyList())
    }
}
