/*
 * Function reference object returning a Class's component type, which is null for non-array
 * classes.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal object ComponentTypeGetter :
    FunctionReferenceImpl(1, Class::class.java, "getComponentType", "getComponentType()Ljava/lang/Class;", 0),
    (Class<*>) -> Any? {
    override fun invoke(p1: Class<*>): Class<*>? = p1.componentType
}
