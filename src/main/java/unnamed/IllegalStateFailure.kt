/*
 * IllegalStateException subclass that carries only a message.
 */
package unnamed

class IllegalStateFailure(s: String) : IllegalStateException(s) {

}
