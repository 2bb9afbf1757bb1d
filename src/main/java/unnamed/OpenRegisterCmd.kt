package unnamed

/**
 * The login screen's register link: opens the register screen.
 */
class OpenRegisterCmd : Command
