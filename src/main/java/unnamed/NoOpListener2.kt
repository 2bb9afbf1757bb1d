package unnamed

/**
 * Declares no members, so all behaviour comes from Command itself.
 */
class NoOpListener2 : Command
