package unnamed

import com.dorvevia.sapomarket.domain.model.CategoryUIM

/** Categories by their parent's id (0 for the roots), as CategoryListMapper fills them. */
interface CategoryStore {
    val childrenByParent: MutableMap<Long, MutableList<CategoryUIM>>
}

/** The category tree, loaded from the server. */
interface CacheManager : CategoryStore {
    /** The root categories, loaded afresh. */
    fun getAccounts(): List<CategoryUIM>
    fun getChildren(parentId: Long): List<CategoryUIM>
    fun getCategory(id: Long): CategoryUIM?
}

class CacheManagerImpl : CacheManager {
    override val childrenByParent: MutableMap<Long, MutableList<CategoryUIM>> = HashMap()

    @Synchronized
    private fun load() {
        ApiCallHelper.execute(shopService.getCategories(), CategoryListMapper(this))
    }

    @Synchronized
    private fun loaded(): Map<Long, MutableList<CategoryUIM>> {
        if (childrenByParent.isEmpty()) load()
        return childrenByParent
    }

    @Synchronized
    override fun getAccounts(): List<CategoryUIM> {
        load()
        return childrenByParent[0L].orEmpty().toList()
    }

    override fun getChildren(parentId: Long): List<CategoryUIM> = loaded()[parentId].orEmpty().toList()

    override fun getCategory(id: Long): CategoryUIM? =
        loaded().values.asSequence().flatten().firstOrNull { it.id == id }
}

/** A category's id followed by the ids of its children: the filter for its products. */
fun Long.toCategoryFilter(): List<Long> =
    listOf(this) + com.dorvevia.sapomarket.SAApplication.getCacheManager().getChildren(this).map { it.id }

/** Declared by the application; nothing uses it. */
interface DbManager

open class BaseRepo
