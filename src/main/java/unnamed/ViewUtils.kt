/*
 * View helpers for screens and widgets. They read a screen's layout id from its ContentLayout
 * annotation, fill View fields by reflection from views whose id name equals the field name, set
 * visibility, and attach debounced click listeners. They also copy parcelables through a Parcel
 * and run small animations. The many aliases and extension functions route to inject, show, hide,
 * setSafeClickListener or deepCopy, so a change there reaches every alias.
 */
package unnamed

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import java.lang.reflect.Field

/** View helpers that the screens, widgets and the base classes call. */
object ViewUtils {

    /** The layout of a screen or fragment, from its class annotation. */
    @JvmStatic
    fun getContentLayout(target: Any): Int {
        val layout = target.javaClass.getAnnotation(ContentLayout::class.java)
            ?: throw IllegalStateException("${target.javaClass.name} has no layout annotation")
        // A nonzero value wins, and layoutId is used otherwise. An annotation with value = 0 and a
        // layoutId set still resolves.
        return if (layout.value != 0) layout.value else layout.layoutId
    }

    /** Fills a null View field of target with the view whose id has the field's name. */
    @JvmStatic
    fun injectView(field: Field, target: Any, source: ViewFinder.Source) {
        field.isAccessible = true
        // A field that already holds a view is left alone, so calling inject again does not
        // replace views. A field name with no matching id leaves the field null.
        if (field.get(target) == null) source.find(field.name)?.let { field.set(target, it) }
    }

    /** Fills the View fields that target declares from the views under source. */
    @JvmStatic
    fun inject(target: Any, source: View) {
        val finder = ViewFinder.ViewSource(source)
        // declaredFields lists only the target's own class, not its superclasses, but includes
        // private fields, which injectView opens with isAccessible.
        target.javaClass.declaredFields
            .filter { View::class.java.isAssignableFrom(it.type) }
            .forEach { injectView(it, target, finder) }
    }

    @JvmStatic
    fun bind(target: Any, source: View) = inject(target, source)

    @JvmStatic
    fun bindView(target: Any, source: View) = inject(target, source)

    @JvmStatic
    fun bindViews(target: Any, source: View) = inject(target, source)

    @JvmStatic
    fun setupView(target: Any, source: View) = inject(target, source)

    @JvmStatic
    fun setUpView(target: Any, source: View) = inject(target, source)

    @JvmStatic
    fun setup(target: Any, source: View) = inject(target, source)

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun visible(view: View?) = show(view)

    @JvmStatic
    fun showView(view: View?) = show(view)

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun gone(view: View?) = hide(view)

    @JvmStatic
    fun hideView(view: View?) = hide(view)

    @JvmStatic
    fun setSafeClickListener(view: View, onClick: (View) -> Unit) {
        view.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) = onClick(v)
        })
    }

    /** A copy made by writing the object to a Parcel and reading it back. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable> deepCopy(source: T): T {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(source, 0)
            // Rewinding to position 0 is needed because writing leaves the position at the end,
            // where the read would find nothing.
            parcel.setDataPosition(0)
            // The source's class loader lets the parcel find the app's own Parcelable classes.
            // recycle in finally returns the parcel even when reading throws.
            return parcel.readParcelable<T>(source.javaClass.classLoader) as T
        } finally {
            parcel.recycle()
        }
    }

    @JvmStatic
    fun <T> listOfValues(vararg values: T): List<T> = values.toList()
}

fun <T : Parcelable> T.deepCopy(): T = ViewUtils.deepCopy(this)
fun <T : Parcelable> T.deepClone(): T = ViewUtils.deepCopy(this)

fun View.show() = ViewUtils.show(this)
fun View.visible() = ViewUtils.show(this)
fun View.hide() = ViewUtils.hide(this)
fun View.gone() = ViewUtils.hide(this)

fun bindViews(target: Any, source: View) = ViewUtils.inject(target, source)
fun setupView(target: Any, source: View) = ViewUtils.inject(target, source)
fun View.bindView(source: View) = ViewUtils.inject(this, source)
fun View.attach(source: View) = ViewUtils.inject(this, source)

typealias SafeClickListener = DebouncedClickListener

fun View.setOnDebouncedClick(onClick: (View) -> Unit) = ViewUtils.setSafeClickListener(this, onClick)

/** Where injected views are looked up by id name. */
class ViewFinder {
    interface Source {
        fun find(idName: String): View?
    }

    class ActivitySource(private val activity: Activity) : Source {
        override fun find(idName: String): View? {
            // getIdentifier returns 0 for a name with no such id, and that case is turned into
            // null instead of a lookup.
            val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
            return if (id == 0) null else activity.findViewById(id)
        }
    }

    class ViewSource(private val view: View) : Source {
        override fun find(idName: String): View? {
            val id = view.resources.getIdentifier(idName, "id", view.context.packageName)
            return if (id == 0) null else view.findViewById(id)
        }
    }
}

object CommonUtils {
    @JvmStatic
    fun setViewAlpha(view: View, alpha: Float) {
        view.alpha = alpha
        // The view jumps to the given alpha and then animates to fully opaque over 300 ms, so
        // setViewAlpha(v, 0f) is a fade-in.
        view.animate().alpha(1f).setDuration(300).start()
    }

    @JvmStatic
    fun trimText(text: String): String = text.trim()

    /** Makes a container that slid out visible again before its next animation. */
    @JvmStatic
    fun resetContainer(container: ViewGroup) {
        // clearAnimation is called first so a finished slide-out no longer applies when the
        // container is shown again.
        container.clearAnimation()
        container.visibility = View.VISIBLE
    }

    @JvmStatic
    fun throwOnFailure(result: Any?) {
        // A value that is not a Result is ignored. A failed Result rethrows its exception, and a
        // successful one returns normally.
        if (result is Result<*>) result.getOrThrow()
    }
}

/** The press animation: grows by fraction, then settles back. */
fun View.animateCustomPressable(fraction: Float) {
    // With fraction 0.1 the view grows to 1.1 times its size over 100 ms, then shrinks back to 1
    // over another 100 ms.
    animate().scaleX(1 + fraction).scaleY(1 + fraction).setDuration(100)
        .withEndAction { animate().scaleX(1f).scaleY(1f).setDuration(100) }
}

fun View.setSelectedState(selected: Boolean) {
    isSelected = selected
}

fun View.throttleFirst(onClick: (View) -> Unit) = setOnDebouncedClick(onClick)
