package unnamed

/**
 * Where the shop's server is: the system property "shop.api.url" when set (runs and tests point it
 * at a local server), else the address the app names.
 */
object ApiSettings {
    const val DEFAULT_BASE_URL = "https://shop.example/api/"

    @JvmStatic
    val baseUrl: String get() = System.getProperty("shop.api.url") ?: DEFAULT_BASE_URL

    /** The SSO sign-in page: the system property "sso.authorize.url" when set, else the one the app names. */
    @JvmStatic
    val ssoAuthorizeUrl: String
        get() = System.getProperty("sso.authorize.url") ?: "https://accounts.sso-provider.example/oauth/authorize"

    /** A URL written against the default address, moved to the configured one. */
    @JvmStatic
    fun resolve(url: String): String =
        if (url.startsWith(DEFAULT_BASE_URL)) baseUrl + url.removePrefix(DEFAULT_BASE_URL) else url
}
