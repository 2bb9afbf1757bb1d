/*
 * Adapts a row view to an ItemBinder: construction hands the binder this holder and the view, and
 * every later bind call passes view and item to it.
 */
package unnamed

import android.view.View

class BinderViewHolder<T: Any>(containerView: View, binder: ItemBinder<in T>) : BaseViewHolder<T>(containerView) {
    val view = containerView
    @Suppress("UNCHECKED_CAST")
    val binder  = binder as ItemBinder<T>
    override fun bind(o: T) = binder.bindView(view, o)

    init {
        binder.attachHolder(this)
        binder.onViewCreated(view)
    }

    override fun bindWithPayloads(o: T, payloads: List<Any>) {
        binder.bindViewWithPayloads(view, o, payloads)
    }
}
