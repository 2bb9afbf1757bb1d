/*
 * ResponseCallback fixed to Unit, for responses that carry no value.
 */
package unnamed

class UnitResultHolder : UseCase.ResponseCallback<Unit>()
