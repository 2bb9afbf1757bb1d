package unnamed

import android.text.Editable
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.jakewharton.rxbinding3.widget.textChangeEvents
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

// Glide under the names the adapters and screens use.
typealias Glide = com.bumptech.glide.Glide
typealias GlideUtils = com.bumptech.glide.Glide
typealias RequestOptions = com.bumptech.glide.request.RequestOptions
typealias RoundedCorners = com.bumptech.glide.load.resource.bitmap.RoundedCorners
typealias DiskCacheStrategy = com.bumptech.glide.load.engine.DiskCacheStrategy

object ImageOptions {
    fun circleCrop() = CircleCrop()
    fun avatarOptions() = RequestOptions.circleCropTransform()
}

object AvatarOptions {
    fun default() = ImageOptions.avatarOptions()
}

/** A text field's text after a change. */
class TextChangeEvent(val text: CharSequence, val editable: Editable?)

/** A text field's changes (RxBinding); SkipInitial leaves out the text it starts with. */
class TextChangeObservable(private val view: TextView) {
    fun SkipInitial(): Observable<TextChangeEvent> =
        view.textChangeEvents().skipInitialValue().map { TextChangeEvent(it.text, view.editableText) }
}

class AfterTextChangeObservable(private val view: TextView) {
    fun SkipInitial(): Observable<TextChangeEvent> =
        view.afterTextChangeEvents().skipInitialValue().map { TextChangeEvent(view.text, it.editable) }
}

/** Only the last change within a quiet period goes on. */
fun <T> DebounceObservable(source: Observable<T>, time: Long, unit: TimeUnit, scheduler: Scheduler, emitLast: Boolean): Observable<T> =
    source.debounce(time, unit, scheduler)

object DebounceSchedulers {
    val computation: Scheduler get() = Schedulers.computation()
}

object AppSchedulers {
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}

typealias MainScheduler = AppSchedulers
