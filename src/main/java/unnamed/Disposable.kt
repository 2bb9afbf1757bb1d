/*
 * Declares a single-method functional interface, so a lambda can supply the dispose action.
 */
package unnamed

fun interface Disposable {
    fun dispose()
}
