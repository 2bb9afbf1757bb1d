/*
 * A response callback for cart item updates that adds no behaviour of its own.
 */
package unnamed

class UpdateCartItemCallback : UseCase.ResponseCallback<Unit>()
