/*
 * Supplies a response callback for Unit results that adds no overrides of its own.
 */
package unnamed

class EmptyCallback2: UseCase.ResponseCallback<Unit>()
