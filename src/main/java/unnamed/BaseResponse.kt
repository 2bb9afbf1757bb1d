/*
 * A serializable base response whose isSuccessful stays true unless a subclass overrides it.
 */
package unnamed

import java.io.Serializable

open class BaseResponse : Serializable {
    open val isSuccessful: Boolean
        get() = true

}
