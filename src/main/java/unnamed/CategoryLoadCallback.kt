/*
 * Handles a category load result: success casts the value to a nullable CategoryUIM, stores it on
 * the activity and rebinds; errors show the not-exist dialog.
 */
package unnamed

import com.dorvevia.sapomarket.domain.model.CategoryUIM
import com.dorvevia.sapomarket.presenter.category.CategoryActivity

class CategoryLoadCallback(val activity: CategoryActivity) : ResponseCallback<Any?>() {
    override fun onSuccess(value: Any?) {
        val categoryUIM: CategoryUIM? = value as CategoryUIM?
        activity.currentCategory = categoryUIM
        activity.bindCategory()
    }

    override fun onError(e: UseCaseError) {
        CategoryActivity.showNotExistDialogFor(activity)
    }
}
