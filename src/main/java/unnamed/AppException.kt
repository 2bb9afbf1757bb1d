/*
 * Declares an application exception that has no message, cause or members.
 */
package unnamed

class AppException : Exception() {}
