package unnamed

/**
 * A callback to receive the result of the exchange
 * on the client for an authorization token
 */
class TokenCallback(val holder: TokenOwner) : kn {
    /**
     * Null content is ignored, and non-null content that is not a ku makes the cast throw.
     */
    override fun a(content: Any?) {
        (content as ku?)
            ?.let { holder.loginListener?.onSuccess(it.accessToken.token) }
    }

    override fun b(error: mn) {
        holder.loginListener?.onError(error)
    }

    override fun onCancel() {
        holder.loginListener?.onCancel()
    }
}
