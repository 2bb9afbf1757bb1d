package unnamed

/**
 * Open with an empty body, so subclasses add any behaviour themselves.
 */
open class NoOpCommand : Command
