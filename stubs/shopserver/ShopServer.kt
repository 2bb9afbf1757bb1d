/*
 * The shop's server replacement: a stand-in for the REST server at https://shop.example/api/,
 * which cannot be had here. It runs on 127.0.0.1 over the JDK's HTTP server, keeps its state in
 * memory seeded from seed.json beside it, and computes every answer from that state and the
 * request. Errors answer with a status and {"message": ...}. Tokens are JWT-shaped and signed;
 * the sign-in stand-ins' tokens "google:<identity>" and "facebook:<identity>" name identities.
 */
package shopserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

class ShopServer(port: Int = 0, private val tokenTtlSeconds: Long = 3600) {
    class HttpError(val status: Int, message: String) : RuntimeException(message)

    private class Request(val method: String, val path: List<String>, val query: Map<String, List<String>>,
                          val body: ByteArray, val contentType: String?, val authorization: String?) {
        fun json(): JsonObject = JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject
        fun param(name: String) = query[name]?.firstOrNull()
        fun int(name: String, default: Int) = param(name)?.toIntOrNull() ?: default
        /** Values given as a repeated key or as one comma-separated value. */
        fun list(name: String) = query[name].orEmpty().flatMap { it.split(",") }.map { it.trim() }.filter { it.isNotEmpty() }
    }

    private val gson = GsonBuilder().serializeNulls().create()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val secret = UUID.randomUUID().toString().toByteArray()
    private val seed = javaClass.getResourceAsStream("seed.json")!!.reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }

    private val categories = seed.array("categories")
    private val brands = seed.array("brands")
    private val productAttributes = seed.getAsJsonArray("product_attributes")
    private val products = seed.array("products")
    private val variants = products.flatMap { p -> p.array("variants").onEach { it.addProperty("product_id", p.long("id")) } }
    private val accounts = seed.array("accounts").toMutableList()
    private val carts = HashMap<Long, JsonObject>()
    private val orders = ArrayList<JsonObject>()
    private val uploads = HashMap<String, ByteArray>()
    private val ssoCodes = HashMap<String, String>()
    private val usedToday = HashMap<Long, Int>()
    private var today = LocalDate.now()
    private var nextId = 1000L

    val port get() = http.address.port
    val baseUrl get() = "http://127.0.0.1:$port/api/"
    val ssoAuthorizeUrl get() = "http://127.0.0.1:$port/sso/authorize"

    init {
        http.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
    }

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        // The daily quotas start again each day.
        if (today != LocalDate.now()) usedToday.clear().also { today = LocalDate.now() }
        val (status, body, type) = try {
            val uri = exchange.requestURI
            val query = uri.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.groupBy(
                { URLDecoder.decode(it.substringBefore("="), "UTF-8") }, { URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") })
            val request = Request(exchange.requestMethod, uri.rawPath.split("/").filter { it.isNotEmpty() }.map { URLDecoder.decode(it, "UTF-8") },
                query, exchange.requestBody.readBytes(), exchange.requestHeaders.getFirst("Content-Type"),
                exchange.requestHeaders.getFirst("Authorization"))
            if (request.path.firstOrNull() == "sso") {
                exchange.responseHeaders.add("Location", authorize(request))
                Triple(302, ByteArray(0), "text/plain")
            } else if (request.method == "GET" && request.path.size == 3 && request.path[1] == "images") {
                Triple(200, image(request.path[2]), "image/png")
            } else Triple(200, gson.toJson(route(request)).toByteArray(), "application/json")
        } catch (e: HttpError) {
            Triple(e.status, gson.toJson(JsonObject().apply { addProperty("message", e.message) }).toByteArray(), "application/json")
        } catch (e: Exception) {
            Triple(400, gson.toJson(JsonObject().apply { addProperty("message", e.toString()) }).toByteArray(), "application/json")
        }
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun route(r: Request): JsonElement {
        val p = r.path.drop(1)
        val key = (r.method + " " + p.mapIndexed { i, s -> if (i > 0 && s.all { it.isDigit() }) "#" else s }.joinToString("/"))
            .let { if (p.getOrNull(1) == "code") "GET promotion_programs/code" else it }
        val id = p.getOrNull(1)?.toLongOrNull() ?: p.getOrNull(2)?.toLongOrNull()
        return when (key) {
            "POST auth/login" -> r.json().let { b ->
                val account = accounts.firstOrNull { it.str("phone_number") == b.str("username") }
                    ?: throw HttpError(401, "Số điện thoại chưa được đăng ký")
                if (account.str("password") != b.str("password")) throw HttpError(401, "Sai mật khẩu")
                tokens(account)
            }
            "POST auth/google" -> tokens(byIdentity("google", identity(r.json().str("id_token"), "google")))
            "POST auth/facebook" -> tokens(byIdentity("facebook", identity(r.json().str("access_token"), "facebook")))
            "POST auth/sso" -> tokens(byIdentity("sso", ssoCodes.remove(r.json().str("code")) ?: throw HttpError(401, "Mã đăng nhập không hợp lệ")))
            "POST auth/register" -> r.json().let { register(it, null, null) }
            "POST auth/register/google" -> r.json().let { register(it, "google", identity(it.str("id_token"), "google")) }
            "POST auth/register/facebook" -> r.json().let { register(it, "facebook", identity(it.str("access_token"), "facebook")) }
            "POST auth/reset_password" -> r.json().let { b ->
                accounts.firstOrNull { it.str("phone_number") == b.str("phone_number") && it.str("email").equals(b.str("email"), true) }
                    ?: throw HttpError(404, "Số điện thoại và email không khớp với tài khoản nào")
                JsonObject()
            }
            "POST auth/refresh" -> tokens(accountOf(r.json().str("refresh_token"), "refresh"))
            "GET account" -> accountJson(auth(r))
            "PUT account" -> auth(r).let { a ->
                val b = r.json()
                a.addProperty("first_name", b.str("first_name"))
                b.str("email")?.let { a.addProperty("email", it) }
                b.str("image_url")?.let { a.addProperty("avatar_uri", it) }
                accountJson(a)
            }
            "POST account/addresses" -> auth(r).let { a ->
                r.json().also { it.addProperty("id", nextId++); a.array("delivery_addresses").add(it) }
            }
            "PUT account/addresses/#" -> auth(r).let { a ->
                val list = a.array("delivery_addresses")
                val i = list.indexOfFirst { it.long("id") == id }.takeIf { it >= 0 } ?: throw HttpError(404, "Không tìm thấy địa chỉ")
                r.json().also { it.addProperty("id", id); list.set(i, it) }
            }
            "DELETE account/addresses/#" -> auth(r).let { a ->
                if (!a.array("delivery_addresses").removeIf { it.long("id") == id }) throw HttpError(404, "Không tìm thấy địa chỉ")
                JsonObject()
            }
            "GET provinces" -> places("provinces", "country_id", r.list("country_ids"))
            "GET districts" -> places("districts", "province_id", r.list("province_ids"))
            "GET wards" -> places("wards", "district_id", r.list("district_ids"))
            "POST images" -> {
                auth(r)
                val name = UUID.randomUUID().toString() + ".jpg"
                uploads[name] = multipartFile(r)
                JsonObject().apply { addProperty("src", baseUrl + "images/" + name) }
            }
            "GET categories" -> JsonObject().apply {
                add("categories", JsonArray().also { a -> categories.forEach { c -> a.add(c.deepCopy().apply { addProperty("status", "ACTIVE") }) } })
                add("references", JsonArray().also { a ->
                    categories.forEach { c ->
                        val count = variants.count { v -> categoryOf(v).let { it == c.long("id") || parentOf(it) == c.long("id") } }
                        a.add(JsonObject().apply { addProperty("id", c.long("id")); addProperty("quantity", count); addProperty("total_quantity", count) })
                    }
                })
            }
            "GET banners" -> JsonArray().also { a ->
                seed.array("banners").forEach { a.add(it.deepCopy().apply { addProperty("url_image", baseUrl + "images/" + str("url_image")) }) }
            }
            "GET mobile_versions" -> seed.array("mobile_versions").filter { v ->
                (r.param("platform") ?: v.str("platform")) == v.str("platform") && (r.param("appName") ?: v.str("app_name")) == v.str("app_name")
            }.let { page(it, r.int("page", 1), r.int("size", 20), "mobile_versions") }
            "GET variants/best_price" -> page(variants.sortedByDescending { it.num("retail_price") - it.num("price") }.map(::variantJson), r.int("page", 1), r.int("size", 20), "variants")
            "GET variants/best_sale" -> page(variants.sortedByDescending { v -> sold(v.long("id")) }.map(::variantJson), r.int("page", 1), r.int("size", 20), "variants")
            "GET variants/newest" -> page(variants.sortedByDescending { it.long("id") }.map(::variantJson), r.int("page", 1), r.int("size", 20), "variants")
            "GET variants" -> {
                val ids = r.list("ids").map { it.toLong() }
                val categoryIds = r.list("categoryIds").map { it.toLong() }
                val name = r.param("name")?.lowercase()
                val found = variants.filter { v ->
                    (ids.isEmpty() || v.long("id") in ids) && (categoryIds.isEmpty() || categoryOf(v) in categoryIds) &&
                        (name == null || v.str("name")!!.lowercase().contains(name))
                }
                val sort = r.param("sort") ?: "name"
                val field = sort.substringBefore(",")
                val sorted = if (field == "price") found.sortedBy { it.num("price") } else found.sortedBy { it.str("name") }
                page((if (sort.endsWith("desc")) sorted.reversed() else sorted).map(::variantJson), r.int("page", 1), r.int("size", r.int("limit", 20)), "variants")
            }
            "GET variants/daily" -> JsonObject().apply {
                add("variants", JsonArray().also { a ->
                    r.list("ids").mapNotNull { id -> variants.firstOrNull { it.long("id") == id.toLong() } }.forEach { v ->
                        a.add(JsonObject().apply {
                            addProperty("variant_id", v.long("id"))
                            add("daily_quota", v.get("daily_quota") ?: JsonNull.INSTANCE)
                            addProperty("used", usedToday[v.long("id")] ?: 0)
                        })
                    }
                })
            }
            "GET variants/#" -> variantJson(variants.firstOrNull { it.long("id") == id } ?: throw HttpError(404, "Không tìm thấy sản phẩm"))
            "GET products/#" -> products.firstOrNull { it.long("id") == id }?.let { p ->
                JsonObject().apply {
                    for (k in listOf("id", "name", "brand_id")) add(k, p.get(k))
                    addProperty("status", "ACTIVE")
                    add("category", categories.first { it.long("id") == p.long("category_id") })
                    add("variants", JsonArray().also { a -> p.array("variants").forEach { a.add(variantJson(it)) } })
                }
            } ?: throw HttpError(404, "Không tìm thấy sản phẩm")
            "GET brands/#" -> brands.firstOrNull { it.long("id") == id } ?: throw HttpError(404, "Không tìm thấy thương hiệu")
            "GET carts/current" -> cartJson(cartOf(auth(r)))
            "PUT carts/#" -> cartOf(auth(r)).let { cart ->
                if (cart.long("id") != id) throw HttpError(404, "Không tìm thấy giỏ hàng")
                cart.add("line_items", JsonArray().also { lines ->
                    r.json().array("line_items").forEach { l ->
                        val variant = variants.firstOrNull { it.long("id") == l.long("variant_id") }
                            ?: throw HttpError(400, "Sản phẩm không tồn tại")
                        lines.add(JsonObject().apply {
                            addProperty("id", l.long("id").takeIf { it > 0 } ?: nextId++)
                            addProperty("variant_id", variant.long("id"))
                            addProperty("quantity", l.long("quantity"))
                            addProperty("price", variant.num("price"))
                        })
                    }
                })
                cartJson(cart)
            }
            "POST carts/#/checkout" -> checkout(auth(r), id, r.json())
            "GET orders" -> auth(r).let { a ->
                val statuses = r.list("statuses")
                orders.filter { it.long("user_id") == a.long("id") && (statuses.isEmpty() || it.str("status") in statuses) }
                    .sortedByDescending { it.long("id") }.let { page(it, r.int("page", 1), r.int("size", 20), "orders") }
            }
            "GET orders/#" -> orderJson(orderOf(auth(r), id))
            "POST orders/#/cancel" -> orderOf(auth(r), id).let { o ->
                if (o.str("status") != "ORDERED") throw HttpError(400, "Đơn hàng không thể hủy ở trạng thái này")
                val b = r.json()
                o.addProperty("status", "CANCELLED")
                o.addProperty("cancellation_reason", b.str("reason"))
                o.add("cancellation_reason_detail", b.get("reason_detail") ?: JsonNull.INSTANCE)
                o.addProperty("cancelled_date", DATE.format(Instant.now()))
                o.array("line_items").forEach { l -> usedToday.merge(l.long("variant_id"), -l.long("quantity").toInt(), Int::plus) }
                orderJson(o)
            }
            "GET notifications" -> { auth(r); page(emptyList(), r.int("page", 1), r.int("size", 20), "orders") }
            "GET promotion_programs" -> {
                val ids = r.list("ids").map { it.toLong() }
                val statuses = r.list("statuses")
                val types = r.list("types")
                val keyword = r.param("keyword")?.lowercase().orEmpty()
                programs().filter { p ->
                    (ids.isEmpty() || p.long("id") in ids) && (statuses.isEmpty() || p.str("status") in statuses) &&
                        (types.isEmpty() || p.str("type") in types) && p.str("code")!!.lowercase().contains(keyword)
                }.let { page(it, r.int("page", 1), r.int("size", 20), "promotion_programs") }
            }
            "GET promotion_programs/code" -> programs().firstOrNull { it.str("code").equals(p.getOrNull(2), true) }
                ?: throw HttpError(404, "Mã khuyến mại không tồn tại")
            "POST promotion_programs/availability" -> {
                auth(r)
                val total = r.json().num("total_amount")
                JsonArray().also { a ->
                    seed.array("promotion_programs").filter { it.str("status") == "ACTIVE" }.forEach { p ->
                        a.add(JsonObject().apply {
                            for (k in listOf("content", "description", "type")) add(k, p.get(k))
                            addProperty("program_code", p.str("code"))
                            addProperty("program_id", p.long("id"))
                            addProperty("matched", total >= p.num("min_total"))
                            add("condition_reward", JsonObject().apply {
                                add("range", JsonObject().apply { addProperty("field", "total_amount"); addProperty("gte", p.num("min_total")) })
                            })
                            add("reward", JsonObject().apply {
                                addProperty("type", p.str("reward_type"))
                                addProperty("value", p.num("reward_value"))
                            })
                        })
                    }
                }
            }
            else -> throw HttpError(404, "Không có đường dẫn ${r.method} /${r.path.joinToString("/")}")
        }
    }

    // Sign-in

    /** The stand-in SSO page: signs in as login_hint (default the seeded SSO user) and redirects with a code. */
    private fun authorize(r: Request): String {
        val code = UUID.randomUUID().toString()
        ssoCodes[code] = r.param("login_hint") ?: "admin"
        val state = URLEncoder.encode(r.param("state").orEmpty(), "UTF-8")
        return r.param("redirect_uri") + "?code=$code&state=$state"
    }

    private fun identity(token: String?, provider: String): String =
        token?.takeIf { it.startsWith("$provider:") }?.substringAfter(":")?.ifBlank { null }
            ?: throw HttpError(401, "Mã đăng nhập không hợp lệ")

    private fun byIdentity(provider: String, identity: String) = accounts.firstOrNull { it.str(provider) == identity }
        ?: throw HttpError(401, "Tài khoản chưa được đăng ký")

    private fun register(body: JsonObject, provider: String?, identity: String?): JsonObject {
        val phone = body.str("phone_number").orEmpty()
        if (!Regex("0[0-9]{9}").matches(phone)) throw HttpError(400, "Số điện thoại không hợp lệ")
        if (accounts.any { it.str("phone_number") == phone }) throw HttpError(409, "Số điện thoại đã được đăng ký")
        val password = body.str("password")
        if (provider == null && (password == null || password.length !in 6..20)) throw HttpError(400, "Mật khẩu phải có từ 6 đến 20 ký tự")
        val account = JsonObject().apply {
            addProperty("id", nextId++)
            addProperty("phone_number", phone)
            password?.let { addProperty("password", it) }
            addProperty("first_name", "")
            body.str("sale_employee_code")?.let { addProperty("sale_employee_code", it) }
            provider?.let { addProperty(it, identity) }
            add("delivery_addresses", JsonArray())
        }
        accounts += account
        return tokens(account)
    }

    private fun jwt(account: JsonObject, type: String, ttl: Long): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = encoder.encodeToString(JsonObject().apply {
            addProperty("sub", account.long("id").toString())
            addProperty("typ", type)
            addProperty("exp", Instant.now().epochSecond + ttl)
            addProperty("jti", UUID.randomUUID().toString())
        }.toString().toByteArray())
        return "$header.$payload." + encoder.encodeToString(sign("$header.$payload"))
    }

    private fun sign(data: String) = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(data.toByteArray())

    private fun tokens(account: JsonObject) = JsonObject().apply {
        addProperty("id_token", jwt(account, "id", tokenTtlSeconds))
        addProperty("refresh_token", jwt(account, "refresh", 30L * 24 * 3600))
    }

    private fun accountOf(token: String?, type: String): JsonObject {
        val parts = token?.split(".")?.takeIf { it.size == 3 } ?: throw HttpError(401, "Phiên đăng nhập không hợp lệ")
        if (!Base64.getUrlEncoder().withoutPadding().encodeToString(sign(parts[0] + "." + parts[1])).equals(parts[2]))
            throw HttpError(401, "Phiên đăng nhập không hợp lệ")
        val payload = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        if (payload.str("typ") != type || payload.long("exp") < Instant.now().epochSecond) throw HttpError(401, "Phiên đăng nhập đã hết hạn")
        return accounts.firstOrNull { it.long("id") == payload.long("sub") } ?: throw HttpError(401, "Tài khoản không tồn tại")
    }

    private fun auth(r: Request) = accountOf(r.authorization?.removePrefix("Bearer "), "id")

    private fun accountJson(a: JsonObject) = JsonObject().apply {
        addProperty("id", a.long("id"))
        addProperty("name", a.str("phone_number"))
        addProperty("phone_number", a.str("phone_number"))
        addProperty("first_name", a.str("first_name"))
        addProperty("last_name", "")
        addProperty("email", a.str("email").orEmpty())
        addProperty("avatar_uri", a.str("avatar_uri").orEmpty())
        addProperty("status", "ACTIVE")
        val addresses = a.array("delivery_addresses")
        add("delivery_addresses", JsonArray().also { list -> addresses.forEach { list.add(it) } })
        add("references", JsonObject().apply {
            add("provinces", placesOf("provinces", addresses.map { it.long("province_id") }))
            add("districts", placesOf("districts", addresses.map { it.long("district_id") }))
            add("wards", placesOf("wards", addresses.map { it.long("ward_id") }))
        })
    }

    // Catalog

    private fun places(kind: String, parentKey: String, parents: List<String>) = JsonArray().also { a ->
        seed.array(kind).filter { parents.isEmpty() || it.long(parentKey).toString() in parents }.forEach { a.add(it) }
    }

    private fun placesOf(kind: String, ids: List<Long>) = JsonArray().also { a -> seed.array(kind).filter { it.long("id") in ids }.forEach { a.add(it) } }

    private fun categoryOf(variant: JsonObject) = products.first { it.long("id") == variant.long("product_id") }.long("category_id")

    private fun parentOf(categoryId: Long) = categories.firstOrNull { it.long("id") == categoryId }?.long("parent_id")

    private fun sold(variantId: Long) = orders.filter { it.str("status") != "CANCELLED" }
        .sumOf { o -> o.array("line_items").filter { it.long("variant_id") == variantId }.sumOf { it.long("quantity") } }

    private fun imageJson(variantId: Long) = JsonObject().apply {
        addProperty("id", variantId)
        addProperty("variant_id", variantId)
        addProperty("src", baseUrl + "images/variant-$variantId.png")
        addProperty("width", 64)
        addProperty("height", 64)
        addProperty("avatar", true)
        add("thumbnails", JsonArray())
    }

    private fun variantJson(v: JsonObject) = JsonObject().apply {
        for (k in listOf("id", "sku", "name", "unit", "price", "retail_price", "weight", "product_id")) add(k, v.get(k))
        addProperty("barcode", v.str("sku"))
        addProperty("weight_unit", "g")
        val product = products.first { it.long("id") == v.long("product_id") }
        addProperty("short_description", product.str("name"))
        addProperty("full_description", v.str("name") + ". " + product.str("name") + ".")
        add("images", JsonArray().apply { add(imageJson(v.long("id"))) })
        val attributes = v.getAsJsonObject("attributes")
        add("attributes", JsonArray().also { a ->
            attributes.entrySet().forEach { (key, value) ->
                a.add(JsonObject().apply { addProperty("id", key.toLong()); addProperty("attribute_id", key.toLong()); add("value", value) })
            }
        })
        add("product_attributes", JsonArray().also { a -> productAttributes.filter { it.asJsonObject.str("id") in attributes.keySet() }.forEach { a.add(it) } })
    }

    private fun page(items: List<JsonElement>, page: Int, size: Int, key: String) = JsonObject().apply {
        add("pagination", JsonObject().apply { addProperty("page", page); addProperty("size", size); addProperty("total", items.size) })
        add(key, JsonArray().also { a -> items.drop((page - 1) * size).take(size).forEach { a.add(it) } })
    }

    private fun image(name: String): ByteArray = uploads[name] ?: run {
        if (!name.endsWith(".png") || uploads.containsKey(name)) throw HttpError(404, "Không tìm thấy ảnh")
        val picture = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        picture.createGraphics().apply { color = Color(name.hashCode() or 0x404040); fillRect(0, 0, 64, 64) }
        ByteArrayOutputStream().also { ImageIO.write(picture, "png", it) }.toByteArray()
    }

    private fun multipartFile(r: Request): ByteArray {
        val boundary = ("--" + r.contentType?.substringAfter("boundary=", "")).toByteArray(Charsets.ISO_8859_1)
        val text = String(r.body, Charsets.ISO_8859_1)
        val part = text.split(String(boundary, Charsets.ISO_8859_1)).firstOrNull { it.contains("name=\"file\"") }
            ?: throw HttpError(400, "Thiếu tệp ảnh")
        return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }

    // Cart and orders

    private fun cartOf(account: JsonObject) = carts.getOrPut(account.long("id")) {
        JsonObject().apply { addProperty("id", nextId++); addProperty("user_id", account.long("id")); addProperty("note", ""); add("line_items", JsonArray()) }
    }

    private fun cartJson(cart: JsonObject) = cart.deepCopy().apply {
        val ids = cart.array("line_items").map { it.long("variant_id") }
        add("references", JsonObject().apply {
            add("variants", JsonArray().also { a -> variants.filter { it.long("id") in ids }.forEach { a.add(variantJson(it)) } })
            add("images", JsonArray().also { a -> ids.forEach { a.add(imageJson(it)) } })
        })
    }

    private fun checkout(account: JsonObject, cartId: Long?, body: JsonObject): JsonObject {
        val cart = cartOf(account)
        if (cart.long("id") != cartId) throw HttpError(404, "Không tìm thấy giỏ hàng")
        // The lines the app sends, at the variants' prices; the stored lines when it sends none.
        val lines = body.array("line_items").map { l ->
            val variant = variants.firstOrNull { it.long("id") == l.long("variant_id") } ?: throw HttpError(400, "Sản phẩm không tồn tại")
            JsonObject().apply {
                addProperty("id", nextId++)
                addProperty("variant_id", variant.long("id"))
                addProperty("quantity", l.long("quantity"))
                addProperty("price", variant.num("price"))
            }
        }.ifEmpty { cart.array("line_items") }
        if (lines.isEmpty()) throw HttpError(400, "Giỏ hàng trống")
        for (line in lines) {
            val variant = variants.first { it.long("id") == line.long("variant_id") }
            val quota = variant.get("daily_quota")?.asInt
            if (quota != null && (usedToday[variant.long("id")] ?: 0) + line.long("quantity") > quota)
                throw HttpError(400, "Sản phẩm ${variant.str("name")} không đủ hàng")
        }
        val subtotal = lines.sumOf { it.num("price") * it.long("quantity") }
        val redemptions = body.array("promotion_redemptions")
        var discount = 0.0
        val redeemed = JsonArray()
        redemptions.forEach { red ->
            val program = seed.array("promotion_programs").firstOrNull { it.long("id") == red.long("program_id") && it.str("status") == "ACTIVE" }
                ?: throw HttpError(400, "Mã khuyến mại không hợp lệ")
            if (subtotal < program.num("min_total")) throw HttpError(400, "Đơn hàng chưa đủ điều kiện khuyến mại")
            val value = program.num("reward_value")
            val cap = program.get("discount_maximum_amount")?.takeIf { !it.isJsonNull }?.asDouble
            discount += if (program.str("reward_type") == "DISCOUNT_AMOUNT") value else Math.round(subtotal * value / 100).toDouble().let { cap?.let { c -> minOf(c, it) } ?: it }
            redeemed.add(JsonObject().apply {
                addProperty("id", nextId++)
                addProperty("program_code", program.str("code"))
                addProperty("program_id", program.long("id"))
                addProperty("program_type", program.str("type"))
                addProperty("reward_type", program.str("reward_type"))
                addProperty("reward_value", value)
                addProperty("status", "APPLIED")
            })
        }
        val now = DATE.format(Instant.now())
        val order = JsonObject().apply {
            addProperty("id", nextId++)
            addProperty("code", "SON" + (orders.size + 1).toString().padStart(5, '0'))
            addProperty("user_id", account.long("id"))
            addProperty("status", "ORDERED")
            addProperty("payment_status", "UNPAID")
            addProperty("note", body.str("note").orEmpty())
            addProperty("discount_amount", minOf(discount, subtotal))
            addProperty("total_amount", maxOf(subtotal - discount, 0.0))
            addProperty("freight_cost", 0)
            add("delivery_address", body.getAsJsonObject("delivery_address"))
            addProperty("created_date", now)
            addProperty("ordered_date", now)
            add("line_items", JsonArray().also { a ->
                lines.forEach { l -> a.add(l.deepCopy().apply { addProperty("amount", l.num("price") * l.long("quantity")) }) }
            })
            add("promotion_redemptions", redeemed)
        }
        orders += order
        lines.forEach { l -> usedToday.merge(l.long("variant_id"), l.long("quantity").toInt(), Int::plus) }
        carts.remove(account.long("id"))
        return orderJson(order)
    }

    private fun orderOf(account: JsonObject, id: Long?) =
        orders.firstOrNull { it.long("id") == id && it.long("user_id") == account.long("id") } ?: throw HttpError(404, "Không tìm thấy đơn hàng")

    /** An order as the cart is answered, its references also naming the delivery address's places. */
    private fun orderJson(order: JsonObject) = cartJson(order).apply {
        val address = order.getAsJsonObject("delivery_address")
        getAsJsonObject("references").apply {
            add("provinces", placesOf("provinces", listOfNotNull(address?.long("province_id"))))
            add("districts", placesOf("districts", listOfNotNull(address?.long("district_id"))))
            add("wards", placesOf("wards", listOfNotNull(address?.long("ward_id"))))
        }
    }

    private fun programs() = seed.array("promotion_programs").map { p ->
        p.deepCopy().apply { remove("min_total"); remove("reward_value") }
    }

    private companion object {
        /** The order dates as the app reads them. */
        val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").withZone(ZoneOffset.UTC)

        fun JsonObject.array(key: String): MutableList<JsonObject> = (getAsJsonArray(key) ?: JsonArray().also { add(key, it) }).let { a ->
            object : AbstractMutableList<JsonObject>() {
                override val size get() = a.size()
                override fun get(index: Int) = a[index].asJsonObject
                override fun set(index: Int, element: JsonObject) = a.set(index, element).asJsonObject
                override fun add(index: Int, element: JsonObject) {
                    if (index == a.size()) a.add(element) else throw UnsupportedOperationException()
                }
                override fun removeAt(index: Int) = a.remove(index).asJsonObject
            }
        }

        fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
        fun JsonObject.long(key: String): Long = get(key)?.takeIf { !it.isJsonNull }?.asLong ?: 0
        fun JsonObject.num(key: String): Double = get(key)?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
        fun JsonElement.long(key: String) = asJsonObject.long(key)
        fun JsonElement.num(key: String) = asJsonObject.num(key)
        fun JsonElement.str(key: String) = asJsonObject.str(key)
        fun JsonElement.array(key: String) = asJsonObject.array(key)
    }
}
