package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over untyped items. Each row is bound by a BaseViewHolder that the subclass
 * creates for the view type; the adapter inflates its layout and keeps the RecyclerView holder.
 */
abstract class BaseAdapter : RecyclerView.Adapter<BaseAdapter.Holder>() {
    @set:JvmName("replaceItems")
    var items: MutableList<Any?> = ArrayList()
    val mDataSet: MutableList<Any?> get() = items

    open fun getItem(position: Int): Any? = items.getOrNull(position)

    override fun getItemCount() = items.size

    open fun createViewHolder(viewType: Int): BaseViewHolder<*> = onCreateViewHolder(viewType)

    open fun onCreateViewHolder(viewType: Int): BaseViewHolder<*> =
        throw UnsupportedOperationException("${javaClass.name} creates no row")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        @Suppress("UNCHECKED_CAST")
        val binder = createViewHolder(viewType) as BaseViewHolder<Any?>
        binder.adapter = this
        val view = LayoutInflater.from(parent.context).inflate(binder.layoutRes, parent, false)
        return Holder(view, binder)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binder.bind(items[position])
    }

    class Holder(view: View, val binder: BaseViewHolder<Any?>) : RecyclerView.ViewHolder(view) {
        init {
            binder.attachHolder(this)
            binder.bindListeners(view)
        }
    }
}

/**
 * Binds one row: made from a layout id, it gets the RecyclerView holder when the row is created.
 * Subclasses override one of the bind names and one of the once-per-row listener names.
 */
open class BaseViewHolder<T>(val layoutRes: Int) {
    lateinit var viewHolder: RecyclerView.ViewHolder
    var adapter: BaseAdapter? = null

    constructor(view: View) : this(0) {
        attachHolder(object : RecyclerView.ViewHolder(view) {})
    }

    fun attachHolder(holder: RecyclerView.ViewHolder) {
        viewHolder = holder
    }

    val itemView: View get() = viewHolder.itemView
    val adapterPosition: Int get() = viewHolder.adapterPosition
    val position: Int get() = viewHolder.adapterPosition

    fun currentPosition() = adapterPosition

    @Suppress("UNCHECKED_CAST")
    fun getItem(position: Int): T? = adapter?.getItem(position) as T?

    open fun bind(o: T) = bind(itemView, o)

    open fun bindWithPayloads(o: T, payloads: List<Any>) = bind(o)

    open fun bind(itemView: View, data: T) = onBindView(itemView, data)

    open fun onBindView(v: View, data: T) = bindView(v, data)

    open fun bindView(view: View, data: T) {}

    open fun bindListeners(itemView: View) = onItemViewCreated(itemView)

    open fun onItemViewCreated(itemView: View) = setupClickListeners(itemView)

    open fun setupClickListeners(itemView: View) = bindActions(itemView)

    open fun bindActions(itemView: View) {}
}

/** Binds rows of one type for a BinderViewHolder. */
interface ItemBinder<T> {
    fun attachHolder(holder: BaseViewHolder<*>)
    fun onViewCreated(view: View)
    fun bindView(view: View, item: T)
    fun bindViewWithPayloads(view: View, item: T, payloads: List<Any>)
}
