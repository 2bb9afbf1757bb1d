/*
 * Provides one shared INSTANCE; constructing with initialize true calls d(false) from init.
 */
package unnamed

class BuiltInsHolder(
    initialize: Boolean = true
) : zj2(k73("DefaultBuiltIns")) {

    init {
        if (initialize) {
            d(false)
        }
    }

    companion object {
        @JvmField
        val INSTANCE = BuiltInsHolder()
    }
}
