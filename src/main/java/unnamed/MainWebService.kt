/*
 * Declares the shop's REST endpoints as a Retrofit interface, and shopService builds an
 * implementation from DomainRetrofitConfig's Retrofit each time it is read. The endpoints cover
 * sign-in and registration, the account and its addresses, catalogue reads, the cart and checkout,
 * orders, notifications and promotions. Each method returns a Call that has not run yet; the
 * caller executes it and reads the body. Fixed paths are relative, so they resolve against the
 * base URL that DomainRetrofitConfig checks on each read.
 */
package unnamed

import com.dorvevia.sapomarket.datasource.remote.model.account.AccountResponse
import com.dorvevia.sapomarket.datasource.remote.model.account.login.GetTokenResponse
import com.dorvevia.sapomarket.datasource.remote.model.account.login.LoginFBRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.login.LoginGGRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.login.LoginRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.login.LoginSapoRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.register.RegisterFBRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.register.RegisterGGRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.register.RegisterRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.reset_pwd.ResetPwdRequest
import com.dorvevia.sapomarket.datasource.remote.model.account.reset_pwd.ResetPwdResponse
import com.dorvevia.sapomarket.datasource.remote.model.address.Address
import com.dorvevia.sapomarket.datasource.remote.model.address.AddressRequest
import com.dorvevia.sapomarket.datasource.remote.model.banner.BannerRemote
import com.dorvevia.sapomarket.datasource.remote.model.cart.request.BookingCartRequest
import com.dorvevia.sapomarket.datasource.remote.model.cart.request.UpdateCartRequest
import com.dorvevia.sapomarket.datasource.remote.model.cart.response.OrderDetail
import com.dorvevia.sapomarket.datasource.remote.model.category.CategoriesResponse
import com.dorvevia.sapomarket.datasource.remote.model.order.CancelOrderRequest
import com.dorvevia.sapomarket.datasource.remote.model.order.OrderPageResponse
import com.dorvevia.sapomarket.datasource.remote.model.product.Brand
import com.dorvevia.sapomarket.datasource.remote.model.product.Product
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.Variant
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantDailyList
import com.dorvevia.sapomarket.datasource.remote.model.product_variant.VariantPage
import com.dorvevia.sapomarket.datasource.remote.model.promotion.AvailabilityPromotion
import com.dorvevia.sapomarket.datasource.remote.model.promotion.AvailabilityPromotionRequest
import com.dorvevia.sapomarket.datasource.remote.model.promotion.Promotion
import com.dorvevia.sapomarket.datasource.remote.model.promotion.PromotionPage
import com.dorvevia.sapomarket.datasource.remote.model.splash.VersionsPage
import com.dorvevia.sapomarket.datasource.remote.model.upload.UploadImageResponse
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** The shop's REST API; authenticated calls take "Bearer <token>" as their first argument. */
interface MainWebService {

    /**
     * Neither this route nor the other auth routes down to refresh take an Authorization header,
     * and all of them answer with a GetTokenResponse.
     */
    @POST("auth/login")
    fun login(@Body body: LoginRequest): Call<GetTokenResponse>

    @POST("auth/google")
    fun loginGoogle(@Body body: LoginGGRequest): Call<GetTokenResponse>

    @POST("auth/facebook")
    fun loginFacebook(@Body body: LoginFBRequest): Call<GetTokenResponse>

    @POST("auth/sso")
    fun loginSso(@Body body: LoginSapoRequest): Call<GetTokenResponse>

    @POST("auth/register")
    fun registerPhone(@Body body: RegisterRequest): Call<GetTokenResponse>

    @POST("auth/register/google")
    fun registerGoogle(@Body body: RegisterGGRequest): Call<GetTokenResponse>

    @POST("auth/register/facebook")
    fun registerFacebook(@Body body: RegisterFBRequest): Call<GetTokenResponse>

    @POST("auth/reset_password")
    fun resetPassword(@Body body: ResetPwdRequest): Call<ResetPwdResponse>

    /**
     * The body is a raw JsonObject, so the caller sets its fields directly rather than through a
     * model class.
     */
    @POST("auth/refresh")
    fun refreshToken(@Body body: JsonObject): Call<GetTokenResponse>

    /**
     * Retrofit sends the header string exactly as given, so it must already carry the Bearer
     * prefix.
     */
    @GET("account")
    fun getAccount(@Header("Authorization") authorization: String): Call<AccountResponse>

    /** Updates the signed-in account's name, e-mail and avatar. */
    @PUT("account")
    fun register(@Header("Authorization") authorization: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): Call<AccountResponse>

    /**
     * Create posts without an id. Update and delete put the server's address id in the path.
     */
    @POST("account/addresses")
    fun createAddress(@Header("Authorization") authorization: String, @Body body: AddressRequest): Call<Address>

    @PUT("account/addresses/{id}")
    fun updateAddress(@Header("Authorization") authorization: String, @Path("id") id: Long, @Body body: AddressRequest): Call<Address>

    /**
     * With Unit as the type, the response hands the caller no body.
     */
    @DELETE("account/addresses/{id}")
    fun deleteAddress(@Header("Authorization") authorization: String, @Path("id") id: Long): Call<Unit>

    @GET
    fun fetch(@Url url: String): Call<List<SelectItem>>

    /**
     * A multipart form with one file part. The part's name and content type come from the
     * MultipartBody.Part the caller builds.
     */
    @Multipart
    @POST("images")
    fun uploadImage(@Header("Authorization") authorization: String, @Part file: MultipartBody.Part): Call<UploadImageResponse>

    @GET("categories")
    fun getCategories(): Call<CategoriesResponse>

    /**
     * A property rather than a function, but each read of banners still returns a new Call.
     */
    @get:GET("banners")
    val banners: Call<List<BannerRemote>>

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("mobile_versions")
    fun getVersions(@QueryMap params: Map<String, String>): Call<VersionsPage>

    /**
     * page and size go in the query. The best-price, best-sale and newest routes differ only in
     * their path.
     */
    @GET("variants/best_price")
    fun getBestPriceProduct(@Query("page") page: Int, @Query("size") size: Int): Call<VariantPage>

    @GET("variants/best_sale")
    fun getBestSaleProduct(@Query("page") page: Int, @Query("size") size: Int): Call<VariantPage>

    @GET("variants/newest")
    fun getNewestProduct(@Query("page") page: Int, @Query("size") size: Int): Call<VariantPage>

    /**
     * Overloaded with the map version below. This one pages with limit instead of size, on a URL
     * the caller gives.
     */
    @GET
    fun getVariants(@Url url: String, @Query("page") page: Int, @Query("limit") limit: Int): Call<VariantPage>

    /**
     * JvmSuppressWildcards keeps the Java signature as Map<String, Object>, which Retrofit
     * accepts. Retrofit rejects a null value when it builds the request.
     */
    @GET("variants")
    fun getVariants(@QueryMap options: Map<String, @JvmSuppressWildcards Any?>): Call<VariantPage>

    @GET("variants/{id}")
    fun getVariant(@Path("id") variantId: Long): Call<Variant>

    /**
     * The ids arrive as one string, so the caller joins the variant ids itself.
     */
    @GET("variants/daily")
    fun getVariantDaily(@Query("ids") ids: String): Call<VariantDailyList>

    @GET("products/{id}")
    fun getProduct(@Path("id") productId: Long): Call<Product>

    @GET("brands/{id}")
    fun getBrand(@Path("id") brandId: Long): Call<Brand>

    /**
     * Returns the signed-in user's current cart. updateCart and checkout then address that cart by
     * its id.
     */
    @GET("carts/current")
    fun getCart(@Header("Authorization") authorization: String): Call<OrderDetail>

    @PUT("carts/{id}")
    fun updateCart(@Header("Authorization") authorization: String, @Path("id") cartId: Int, @Body body: UpdateCartRequest): Call<OrderDetail>

    /**
     * Sends the booking body for the cart, and the server answers with an OrderDetail.
     */
    @POST("carts/{id}/checkout")
    fun checkout(@Header("Authorization") authorization: String, @Path("id") cartId: Long, @Body body: BookingCartRequest): Call<OrderDetail>

    /**
     * An array query repeats the key once per element, so two statuses a and b are sent as
     * statuses=a&statuses=b.
     */
    @GET("orders")
    fun fetchOrders(
        @Header("Authorization") authorization: String,
        @Query("statuses") statuses: Array<String>,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Call<OrderPageResponse>

    @GET("orders/{id}")
    fun getOrderDetail(@Header("Authorization") authorization: String, @Path("id") orderId: Long): Call<OrderDetail>

    @POST("orders/{id}/cancel")
    fun cancelOrder(@Header("Authorization") authorization: String, @Path("id") orderId: Long, @Body body: CancelOrderRequest): Call<OrderDetail>

    /**
     * Notifications come back in the order page type, filtered by type and paged with page and
     * size.
     */
    @GET("notifications")
    fun getNotifications(
        @Header("Authorization") authorization: String,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Call<OrderPageResponse>

    /**
     * Each map entry becomes a query parameter, sent alongside the Authorization header.
     */
    @GET("promotion_programs")
    fun getPromotions(@Header("Authorization") authorization: String, @QueryMap query: Map<String, String>): Call<PromotionPage>

    /**
     * Retrofit encodes the code as a path segment. This route takes no Authorization header.
     */
    @GET("promotion_programs/code/{code}")
    fun getPromotionByCode(@Path("code") code: String): Call<Promotion>

    /**
     * The answer is a plain list, not a page.
     */
    @POST("promotion_programs/availability")
    fun getAvailablePromotions(@Header("Authorization") authorization: String, @Body body: AvailabilityPromotionRequest): Call<List<AvailabilityPromotion>>
}

/** The web service on the configured server, for the use cases and stores that call it. */
internal val shopService: MainWebService get() = DomainRetrofitConfig().retrofit.create(MainWebService::class.java)
