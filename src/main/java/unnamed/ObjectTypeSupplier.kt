/*
 * Supplies the Class of Any, which is java.lang.Object, as a reflection Type.
 */
package unnamed

import java.lang.reflect.Type

object ObjectTypeSupplier : Function0<Type> {
    override fun invoke(): Type {
        return Any::class.java
    }
}
