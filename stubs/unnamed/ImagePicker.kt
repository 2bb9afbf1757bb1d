/*
 * Stand-in for the Matisse image picker (com.zhihu.matisse, not served): the builder calls that
 * StoreInfoActivity makes; forResult opens MatisseActivity, which lists the device's images.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.zhihu.matisse.ui.MatisseActivity
import java.util.EnumSet

enum class MimeType { JPEG, PNG, GIF, BMP, WEBP }

/** Where a photo taken in the picker would be stored; this stand-in takes none. */
class CaptureStrategy(val isPublic: Boolean, val authority: String)

/** The picker's thumbnails are drawn with Glide. */
class GlideEngine

class Matisse private constructor(private val activity: Activity) {
    private var maxSelectable = 1

    fun choose(mimeTypes: EnumSet<MimeType>) = this

    fun countable(countable: Boolean) = this

    fun capture(enable: Boolean) = this

    fun maxSelectable(count: Int) = apply { maxSelectable = count }

    fun gridExpectedSize(size: Int) = this

    fun restrictOrientation(orientation: Int) = this

    fun thumbnailScale(scale: Float) = this

    fun imageEngine(engine: GlideEngine) = this

    fun captureStrategy(strategy: CaptureStrategy) = this

    fun showPreview(show: Boolean) = this

    fun forResult(requestCode: Int) = activity.startActivityForResult(
        Intent(activity, MatisseActivity::class.java).putExtra(MatisseActivity.EXTRA_MAX_SELECTABLE, maxSelectable),
        requestCode)

    companion object {
        @JvmStatic
        fun from(activity: Activity) = Matisse(activity)
    }
}
