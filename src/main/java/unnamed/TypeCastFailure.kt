/*
 * ClassCastException subtype carrying an optional message and adding nothing else.
 */
package unnamed

open class TypeCastFailure(message: String?) : ClassCastException(message) {
}
