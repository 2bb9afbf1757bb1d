package unnamed

/**
 * The login screen's forgot-password link: shows the reset password form.
 */
class ForgotPasswordCmd : Command
