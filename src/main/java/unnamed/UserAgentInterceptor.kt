/*
 * OkHttp interceptor that builds a single User-Agent string once, at construction, and sets it on
 * every outgoing request.
 */
package unnamed

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(context: Context) : Interceptor {

    private val userAgent: String

    init {
        val builder = StringBuilder()
        val info = context.applicationInfo
        val stringID = info.labelRes
        // A labelRes of 0 means there is no label resource, so the non-localized label is used
        // instead.
        val appName =
            if (stringID == 0) info.nonLocalizedLabel.toString() else context.getString(stringID)

        // The result reads like "AppName/1.1.1 (package; build:9 Android SDK 30) okhttp/3.14.9
        // Model shopfront-android", with the device's SDK level and model filled in.
        this.userAgent = builder.append(appName)
            .append("/").append("1.1.1")
            .append(" ").append("(").append(context.packageName)
            .append("; ").append("build:9").append(" Android SDK ")
            .append(android.os.Build.VERSION.SDK_INT).append(")")
            .append(" ").append("okhttp").append("/").append("3.14.9")
            .append(" ").append(android.os.Build.MODEL)
            .append(" ").append("shopfront-android")
            .toString()
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any existing User-Agent value, so exactly one is sent.
        val userAgentRequest = chain.request().newBuilder().header("User-Agent", userAgent).build()
        return chain.proceed(userAgentRequest)
    }

}
