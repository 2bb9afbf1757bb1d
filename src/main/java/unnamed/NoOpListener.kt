/*
 * Listener implementation that declares no members of its own.
 */
package unnamed

class NoOpListener : Listener
