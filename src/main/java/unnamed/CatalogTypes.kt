/*
 * Shared small types for the catalog: list and sort enums, command markers with their aliases,
 * click listener interfaces, and helpers that format prices and parse banner links.
 */
package unnamed

import com.dorvevia.sapomarket.domain.model.CategoryUIM
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * ProductListUseCase maps each value to one repository call, and ProductListFragment passes the
 * value through a Bundle as Serializable.
 */
enum class ProductListType { BEST_PRICE, BEST_SALE, NEW_PRODUCT }

enum class ProductSort { NAME_ASC, NAME_DESC, PRICE_ASC, PRICE_DESC }

class OpenSearchCommand : Command
class OpenCartCommand : Command
class LoadMoreCommand : Command

typealias SearchCmd = OpenSearchCommand
typealias CartCmd = OpenCartCommand
typealias LoadMoreCmd = LoadMoreCommand
typealias ReloadCommand = LoadMoreCommand

interface OnCategoryClickListener {
    fun onCategorySelected(categoryUIM: CategoryUIM)
}

interface OnChildCategoryClickListener {
    fun onChildCategorySelected(categoryUIM: CategoryUIM)
}

/** A price as the shop shows it: vi-VN grouping and the đ sign. */
object PriceFormatter {
    fun format(price: Double): String =
        "${(NumberFormat.getInstance(Locale("vi", "VN")) as DecimalFormat).format(price)}\u0111".trim()
}

fun Double.toPrice() = PriceFormatter.format(this)

object EmptyCollections {
    val EMPTY_LIST: List<Long> = emptyList()
}

object CollectionExtensions {
    /**
     * A null list becomes empty and null elements are dropped.
     */
    fun <T> toFilteredList(items: List<T>?): List<T> = items.orEmpty().filterNotNull()
}

/** A banner's link, written "type:value" (link, category, variant or promotion). */
class BannerLink(val type: String, val value: String)

fun String.link(): BannerLink? {
    /**
     * The string is split at the first colon, so the value may contain more colons. "category:12"
     * gives type "category" and value "12", "a:b:c" gives value "b:c", and ":12" (index 0) or a
     * string with no colon (-1) gives null.
     */
    val split = indexOf(':')
    return if (split <= 0) null else BannerLink(substring(0, split), substring(split + 1))
}
