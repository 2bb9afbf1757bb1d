package unnamed

/**
 * Declares no members, so all behaviour comes from Callback itself.
 */
class NoOpListener2 : Callback
