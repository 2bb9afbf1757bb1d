/*
 * Declares a read-only list of Java annotations that implementing types expose.
 */
package unnamed

import java.lang.annotation.Annotation

interface Annotated
{
    val annotations: List<Annotation>
}
