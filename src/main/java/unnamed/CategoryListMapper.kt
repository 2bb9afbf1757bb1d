/*
 * Turns a categories response into display categories grouped by parent id in a shared store,
 * keeping only categories whose matching reference has a positive quantity. Each kept category is
 * matched to its reference by id and given that reference's quantity. It is then appended under
 * its parent and styled with a colour and drawable chosen by its exact name. Callers must read the
 * store after invoking the mapper, because the mapper builds no other output.
 */
package unnamed

import com.dorvevia.sapomarket.R
import com.dorvevia.sapomarket.datasource.remote.model.category.CategoriesResponse
import com.dorvevia.sapomarket.domain.model.CategoryUIM

/**
 * Builds category groups into store.childrenByParent and returns nothing, so callers only see the
 * result through the store. The store is cleared first, so a reload replaces the categories.
 */
class CategoryListMapper(private val store: CategoryStore) :
    (CategoriesResponse) -> Unit {
    /**
     * In the worst case this costs categories times references, since each category scans the
     * reference list until it finds its id.
     */
    override fun invoke(source: CategoriesResponse) {
        store.childrenByParent.clear()
        val listCategory = mutableListOf<CategoryUIM>()
        for (category in source.categories) {
            for (reference in source.references) {
                // A category with a null id never matches, because the safe call yields null and
                // null == true is false.
                if (category.id?.equals(reference.id) == true) {
                    // A category whose matched reference reports zero or negative stock is dropped
                    // entirely, so it never reaches the store.
                    if (reference.totalQuantity > 0) {
                        val categoryUIM = category.toCategoryUI()
                        categoryUIM.quantity = reference.totalQuantity
                        listCategory.add(categoryUIM)
                    }
                    // Only the first reference with a matching id counts; later duplicates for the
                    // same id are ignored, even if the first had zero quantity.
                    break
                }
            }
        }
        // Order is kept inside each parent's group; for example, categories A then B under parent
        // 3 give childrenByParent[3] = [A, B].
        var count = 0
        while (count < listCategory.size) {
            val uim = listCategory[count]
            // The object added here is the same one styled below, so the colour and image set
            // afterwards are visible through the store.
            store.childrenByParent.getOrPut(listCategory[count].parentId) { mutableListOf() }
                .add(uim)
            // Names must match exactly, including Vietnamese diacritics and case; any other name,
            // such as one with a trailing space, falls to the default branch.
            when (uim.name) {
                "Bánh" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.category_banh
                }
                "Bánh kẹo" -> {
                    uim.colorHex = "#FFE49F"
                    uim.image = R.drawable.category_banh_keo
                }
                "Kẹo" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.category_keo
                }
                "Sữa" -> {
                    uim.colorHex = "#6590FF"
                    uim.image = R.drawable.cate_sua
                }
                "Sữa nước" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.cate_sua_nuoc
                }
                "Sữa bột" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.cate_sua_bot
                }
                "Đồ uống" -> {
                    uim.colorHex = "#6590FF"
                    uim.image = R.drawable.category_do_uong
                }
                "Đồ uống giải khát" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.category_do_uong_giai_khat
                }
                "Đồ uống pha chế" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.category_do_uong_pha_che
                }
                "Đồ uống có ga" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.category_nuoc_co_ga
                }
                "Đồ uống không ga" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.cate_nuoc_khong_gas
                }
                "Đồ uống khác" -> {
                    uim.colorHex = "#FFE49F"
                    uim.image = R.drawable.cate_do_uong_khac
                }
                "Đồ uống có cồn" -> {
                    uim.colorHex = "#EEEFF3"
                    uim.image = R.drawable.cate_do_uong_co_con
                }
                "Thực phẩm" -> {
                    uim.colorHex = "#FF7A72"
                    uim.image = R.drawable.cate_thuc_pham
                }
                "Thực phẩm khô" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.cate_thuc_pham_kho
                }
                "Thực phẩm ăn liền" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.cate_thuc_phan_an_lien
                }
                "Thực phẩm khô khác" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.cate_thuc_pham_kho_khac
                }
                "Gia vị" -> {
                    uim.colorHex = "#30D2B5"
                    uim.image = R.drawable.cate_gia_vi
                }
                "Gia vị dạng khô" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.cate_gia_vi_kho
                }
                "Gia vị dạng nước" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.cate_gia_vi_nuoc
                }
                "Bột các loại" -> {
                    uim.colorHex = "#EEEFF3"
                    uim.image = R.drawable.bot_cac_loai
                }
                "Nước rửa chén" -> {
                    uim.colorHex = "#30D2B5"
                    uim.image = R.drawable.cate_nuoc_rua_chen
                }
                "Chăm sóc nhà cửa" -> {
                    uim.colorHex = "#DB7BF6"
                    uim.image = R.drawable.cate_cham_soc_nha_cua
                }
                "Vệ sinh nhà bếp" -> {
                    uim.colorHex = "#EEEFF3"
                    uim.image = R.drawable.cate_nha_bep
                }
                "Dầu ăn" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.cate_dauan
                }
                "Cà phê - Cacao" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.category_cafe_cacao
                }
                "Trà" -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.cate_tra
                }
                else -> {
                    uim.colorHex = "#182537"
                    uim.image = R.drawable.ic_cate_default
                }
            }
            // The counter advances only after styling, so each list entry is stored and styled
            // exactly once.
            count++
        }
    }
}
