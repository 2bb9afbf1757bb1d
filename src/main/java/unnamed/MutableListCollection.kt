/*
 * Joins the immutable list collection and element collection contracts without adding members.
 */
package unnamed

interface MutableListCollection<E : Any> :
    ImmutableListCollection<E>,
    ElementCollection<E>
