/*
 * Lazy value with double-checked locking. A volatile read serves the fast path, and the first
 * caller that finds it unset runs the initializer while holding this instance's lock. The
 * initializer is then dropped so its captures can be collected, and serialization writes the
 * computed value.
 */
package unnamed

import java.io.Serializable

@Suppress("unused")
class SafeLazy<out T>(provider: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = provider
    @Volatile private var cachedValue: Any? = UNINITIALIZED_VALUE

    private val lock = this

    override val value: T
        get() {
            val _v1 = cachedValue
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // Re-checking under the lock stops two threads that both missed the fast path from
            // running the initializer twice.
            return synchronized(lock) {
                val _v2 = cachedValue
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    cachedValue = typedValue
                    // Clearing happens only after the value is stored, so a throwing initializer
                    // stays available for a retry.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun toString(): String = if (cachedValue !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."

    override fun isInitialized(): Boolean = cachedValue !== UNINITIALIZED_VALUE

    private fun writeReplace(): Any = InitializedLazyImpl(value)
}
