package unnamed

/**
 * Lambda that ignores its receiver and returns null.
 */
object EmptyLambda : Function1<ReceiverScope, Any?> {
    /**
     * One shared instance, so every use returns null without allocating.
     */
    override fun invoke(p1: ReceiverScope): Any? = null
}
