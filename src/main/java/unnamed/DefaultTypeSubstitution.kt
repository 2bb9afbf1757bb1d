/*
 * Singleton TypeSubstitution that adds nothing to the base class's behaviour.
 */
package unnamed

object DefaultTypeSubstitution : TypeSubstitution()
