/*
 * Marks an internal Source subtype that adds no members.
 */
package unnamed

internal interface MutableSource : Source
