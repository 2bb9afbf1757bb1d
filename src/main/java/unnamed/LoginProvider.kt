/*
 * Four constants naming the providers a login can go through.
 */
package unnamed

enum class LoginProvider {
    DOMAIN, GOOGLE, FACEBOOK, SAPO
}
