/*
 * Builds a Retrofit instance for the API base URL. Response bodies pass first through an
 * empty-body converter that yields null for zero-length bodies, then through Gson. Requests use an
 * OkHttp client with 30-second timeouts, logging and a user-agent interceptor.
 */
package unnamed

import com.dorvevia.sapomarket.SAApplication
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

abstract class RetrofitProvider
{

	fun createRetrofit(): Retrofit
	{
		val retrofitBuilder = Retrofit.Builder().baseUrl(ApiSettings.baseUrl)
		// Registered before Gson, so Retrofit asks it first and it can wrap Gson's converter.
		retrofitBuilder.addConverterFactory(EmptyBodyConverterFactory())
		// Lenient parsing; only @Expose fields are mapped, and field names become snake_case, e.g.
		// userName to user_name.
		val gson = GsonBuilder()
			  .setLenient()
			  .excludeFieldsWithoutExposeAnnotation()
			  .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			  .create()
		retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))

		val builder = OkHttpClient.Builder()
		builder.connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
			  .writeTimeout(30, TimeUnit.SECONDS).retryOnConnectionFailure(true)
		val logging = HttpLoggingInterceptor()
		logging.level = HttpLoggingInterceptor.Level.NONE
		builder.addInterceptor(logging).addInterceptor(UserAgentInterceptor(SAApplication.getInstance().applicationContext))
		val client = builder.build()

		return retrofitBuilder.client(client).build()
	}


	// Yields null instead of failing when the response body is empty
	class EmptyBodyConverterFactory : Converter.Factory()
	{
		companion object
		{
			@Throws(IOException::class)
			fun convertOrNull(converter: Converter<ResponseBody, *>, body: ResponseBody): Any?
			{
				// Only a known length of 0 yields null; an unknown length of -1 still goes to the
				// delegate.
				return if ( body.contentLength() == 0L ) null else converter.convert(body)
			}
		}

		override fun responseBodyConverter(
			  type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit
		): Converter<ResponseBody, *>?
		{
			// nextResponseBodyConverter skips this factory, so the delegate is the next match,
			// here Gson.
			val delegate =
				  retrofit.nextResponseBodyConverter<Any>(this, type!!, annotations!!)
			return Converter<ResponseBody, Any?> { body -> convertOrNull(delegate, body) }
		}
	}
}
