/*
 * Defines a java.lang.Error subclass that carries only a message.
 */
package unnamed

class InvalidArgumentError(message: String) : java.lang.Error(message)
