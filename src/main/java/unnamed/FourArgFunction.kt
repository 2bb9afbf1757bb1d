/*
 * Contract for a callable taking four untyped nullable arguments and returning a nullable result.
 */
package unnamed

interface FourArgFunction {
    fun invoke(param1: Any?, param2: Any?, param3: Any?, param4: Any?): Any?
}
