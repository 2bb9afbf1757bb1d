/*
 * Lazy value computed on first access without locking and then cached; the initializer is released
 * afterwards.
 */
package unnamed

import java.io.Serializable

internal class UnsafeLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var _value: Any? = UNINITIALIZED_VALUE
    /**
     * Serialization substitutes an already-initialized lazy, forcing computation first.
     */
    private fun writeReplace(): Any = InitializedLazyImpl(value)

    override val value: T
        get() {
            if (_value === UNINITIALIZED_VALUE) {
                // A sentinel rather than null marks the unset state, so a null result is cached
                // too.
                _value = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String =
        if (_value !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."
}
