package unnamed

/**
 * A screen's back button: the screen answers it as a back press.
 */
open class BackCommand : Command
