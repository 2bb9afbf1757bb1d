/*
 * Open unchecked exception with no message or cause.
 */
package unnamed

open class ProcessingException : RuntimeException()
