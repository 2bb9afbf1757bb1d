/*
 * The three variance values: INVARIANT, IN and OUT.
 */
package unnamed

enum class Variance {
    INVARIANT,

    IN,

    OUT;
}
