/*
 * Marker interface: a CoroutineJob that declares no members of its own.
 */
package unnamed

interface CoroutineHandle : CoroutineJob
