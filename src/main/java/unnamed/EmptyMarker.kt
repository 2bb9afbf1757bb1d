package unnamed

/**
 * Declares nothing beyond Callback; it is only used as a type.
 */
class EmptyMarker : Callback
