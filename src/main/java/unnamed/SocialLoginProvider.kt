package unnamed

/**
 * The two social sign-in providers: Google and Facebook.
 */
enum class SocialLoginProvider {
    GOOGLE, FACEBOOK
}
