/*
 * Abstract resource base that also implements Closeable, so subclasses supply close.
 */
package unnamed

import java.io.Closeable

internal abstract class CloseableResource : ResourceBase(), Closeable
