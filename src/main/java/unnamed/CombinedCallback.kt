/*
 * Joins ValueLens<Any, Any?> and CallbackBase into one type, adding no members.
 */
package unnamed

interface CombinedCallback : ValueLens<Any, Any?>, CallbackBase
