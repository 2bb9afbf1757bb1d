/*
 * Opens a classpath resource, using the system loader when this class's loader is missing or finds
 * nothing.
 */
package unnamed

import java.io.InputStream

class ResourceLoader {

    fun openResource(path: String): InputStream? {
        return javaClass.getClassLoader()?.getResourceAsStream(path)
                ?: ClassLoader.getSystemResourceAsStream(path)
    }
}
