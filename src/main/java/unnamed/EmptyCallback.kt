package unnamed

/**
 * Declares no members, so every Callback member keeps its default.
 */
class EmptyCallback : Callback
