/*
 * Response callback for Unit results with no overrides of its own.
 */
package unnamed

class UnitCallback: ResponseCallback<Unit>()
