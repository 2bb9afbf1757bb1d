/*
 * Consumer that takes values one at a time through a suspending emit call.
 */
package unnamed

interface SuspendEmitter<in T> {

    suspend fun emit(value: T)
}
