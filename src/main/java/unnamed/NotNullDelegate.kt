/*
 * Wraps a delegate type that always reports itself as not marked nullable, including after
 * withDelegate.
 */
package unnamed

class NotNullDelegate(delegate: DelegateType) : SimpleDelegate(delegate) {

  override fun withDelegate(delegate: DelegateType): SimpleType = NotNullDelegate(delegate)

  override fun isMarkedNullable(): Boolean = false
}
