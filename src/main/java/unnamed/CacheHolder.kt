/*
 * Holds two keys made by Default. Only the second one is also passed to Default.register.
 */
package unnamed

internal object CacheHolder {
    @JvmField
    val keyPrimary = Default.newKey()

    @JvmField
    val keySecondary = Default.newKey().also(Default::register)
}
