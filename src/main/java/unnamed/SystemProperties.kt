/*
 * The processor count is read once at load; a property read refused by a SecurityException returns
 * null, the same as an unset property.
 */
package unnamed

val processorCount: Int = Runtime.getRuntime().availableProcessors()

fun getSystemProperty(propertyName: String): String? {
    return try {
        System.getProperty(propertyName)
    } catch (e: SecurityException) {
        null
    }
}
