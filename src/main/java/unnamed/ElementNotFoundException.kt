/*
 * A NoSuchElementException subtype built only from a message string.
 */
package unnamed

import java.util.NoSuchElementException

public class ElementNotFoundException(message: String) : NoSuchElementException(message)
