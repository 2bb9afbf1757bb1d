/*
 * An Error subtype that carries only a message and adds nothing else.
 */
package unnamed

class ApplicationError(message: String) : Error(message)
