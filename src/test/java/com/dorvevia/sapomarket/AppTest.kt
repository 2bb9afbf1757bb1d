package com.dorvevia.sapomarket

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import shopserver.ShopServer

/**
 * Base of the job tests: a fresh shop server replacement on 127.0.0.1 with the app pointed at it,
 * the app's process-wide stores emptied, and a wait for the app's background work.
 */
abstract class AppTest {
    lateinit var server: ShopServer

    open val tokenTtlSeconds = 3600L

    @Before
    fun startServer() {
        FakeAndroidKeyStore.install()
        server = startShop(tokenTtlSeconds)
        SAApplication.dataStore = null
        SAApplication.preferenceStore = null
        SAApplication.cacheManager = null
        SAApplication.sessionManager = null
        // The cart database of the previous test's application goes with it.
        com.dorvevia.sapomarket.datasource.database.SADatabase::class.java.getDeclaredField("instance")
            .apply { isAccessible = true }.also { (it.get(null) as? androidx.room.RoomDatabase)?.close() }.set(null, null)
    }

    @After
    fun stopServer() = server.stop()

    inline fun <reified A : Activity> launch(intent: Intent = Intent()): A =
        Robolectric.buildActivity(A::class.java, intent.setClass(RuntimeEnvironment.getApplication(), A::class.java))
            .setup().get().also { settle() }

    /** Signs in as the seeded account through the login screen. */
    fun signIn() {
        val login = launch<com.dorvevia.sapomarket.presenter.login.LoginActivity>()
        login.text(R.id.edtUsername, "0912345678")
        login.text(R.id.edtPassword, "matkhau123")
        login.click(R.id.tvLabel)
        settle()
    }

    /** The server's answer to GET path for the signed-in account, read past the app. */
    fun serverGet(path: String): com.google.gson.JsonObject {
        val connection = java.net.URL(server.baseUrl + path).openConnection()
        connection.setRequestProperty("Authorization", "Bearer " + SAApplication.getDataStore().getToken())
        return com.google.gson.JsonParser.parseString(connection.getInputStream().reader().readText()).asJsonObject
    }

    companion object {
        fun startShop(ttl: Long = 3600): ShopServer = ShopServer(tokenTtlSeconds = ttl).start().also {
            System.setProperty("shop.api.url", it.baseUrl)
            System.setProperty("sso.authorize.url", it.ssoAuthorizeUrl)
        }

        /** Runs the main looper, its clock going on, while the app's worker threads answer. */
        fun settle(millis: Long = 1500) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** The texts of the shown TextViews under root, in layout order. */
        fun texts(root: View): List<String> = when {
            !root.isShown -> emptyList()
            root is TextView -> listOf(root.text.toString()).filter { it.isNotBlank() }
            root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
            else -> emptyList()
        }
    }
}

fun Activity.text(id: Int, value: String) = findViewById<TextView>(id).setText(value)

fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { AppTest.settle() }

/** Taps a LoadingButton, whose label takes the clicks. */
fun Activity.submit(id: Int, millis: Long = 1500) =
    findViewById<View>(id).findViewById<View>(R.id.tvLabel).performClick().also { AppTest.settle(millis) }

/** Clicks the first shown view with this id, in layout order. */
fun Activity.clickFirst(id: Int) = findShown(window.decorView, id)!!.performClick().also { AppTest.settle() }

fun findShown(root: View, id: Int): View? = if (root.id == id && root.isShown) root
else (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findShown(group.getChildAt(it), id) } }
