/*
 * Rebuilds the select-list activity's items from a loaded list of SelectItem values, then applies
 * the activity's current keyword filter.
 */
package unnamed

import com.dorvevia.sapomarket.presenter.select_item.SelectListActivity

class SelectItemCallback(val activity: SelectListActivity): UseCase.ResponseCallback<Any>() {
    override fun onSuccess(result: Any) {
        val resul = result as List<*>
        activity.items = arrayListOf()
        // For provinces, a pair is kept only when its second value equals an entry in
        // activity.provinces, once for each matching entry. For other types, every non-null pair
        // is kept.
        if (activity.intent.getStringExtra("type") == "province") {
            (resul as List<SelectItem>).forEach { pr->
                activity.provinces.forEach { permition ->
                    val item = activity.toPair(pr)
                    if (item != null && item.second == permition) activity.items!!.add(item)
                }
            }
        } else (resul as List<SelectItem>).forEach { pr->

            activity.items!!.add(activity.toPair(pr) ?: return@forEach)

        }
        activity.filterItems(activity.keyword)
    }

    override fun onError(e: UseCaseError) {

    }
}
