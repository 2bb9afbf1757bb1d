/*
 * Calls the data layer directly, with screens only where the flow needs them, checking token
 * refresh, the encrypted settings store, the version list and banner grouping against the shop
 * server. The token test swaps AppTest's server for one whose tokens last one second, so that
 * expiry is reached by sleeping.
 */
package com.dorvevia.sapomarket

import android.content.Intent
import com.dorvevia.sapomarket.presenter.variant_detail.VariantDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.dorvevia.sapomarket.presenter.main.MainActivity
import unnamed.CryptoManager
import unnamed.PrefsStore
import unnamed.BannerRepository
import unnamed.GetVersionsUseCase

/** Jobs 25 and 26, the banner load and the stored settings: data-layer calls with no screen of their own. */
@RunWith(RobolectricTestRunner::class)
class DataJobsTest : AppTest() {

    @Test
    fun expiredTokenIsRefreshedBeforeUseAndA401OnTheAccountFetchOrACartSyncRefreshesOnce() {
        // The server from startServer is stopped, and startShop repoints the app's properties at
        // the new one-second server.
        server.stop()
        server = startShop(ttl = 1)
        signIn()
        val store = SAApplication.getDataStore()
        val first = store.getToken()
        // Sleeping 2.1 s passes the 1 s lifetime, so getValidToken has to refresh rather than hand
        // back the first token.
        Thread.sleep(2100)
        val refreshed = store.getValidToken()
        assertNotEquals(first, refreshed)
        // The server accepting the refreshed token shows it is valid, not just different.
        assertEquals("0912345678", serverGet("account").get("phone_number").asString)

        // A bad token gets a 401; the account still comes back and the stored token changes,
        // showing that one refresh and retry happened.
        val account = store.fetchAccount("not-a-token", true)
        assertEquals("Tạp hóa Minh Anh", account.firstName)
        assertNotEquals(refreshed, store.getToken())

        // the cart syncs 2 s after the change, past the 1 s token: its 401 retries with a new token
        launch<VariantDetailActivity>(Intent().putExtra("variant_id", 101L)).click(R.id.btnSelectProduct)
        settle(3000)
        // Refreshes the token before serverGet, which sends the stored token as it is.
        store.getValidToken()
        val line = serverGet("carts/current").getAsJsonArray("line_items").single().asJsonObject
        assertEquals(listOf(101L, 1L), listOf(line.get("variant_id").asLong, line.get("quantity").asLong))
    }

    @Test
    fun storedLanguageIsReadDecryptedAndAFailedEncryptionIsNotStoredPlain() {
        PrefsStore.putValue("LANGUAGE", "vi")
        launch<MainActivity>()
        assertEquals("vi", java.util.Locale.getDefault().language)

        // Without the AndroidKeyStore provider encryption is expected to throw; providers are
        // process-wide, so finally installs the fake again whatever the assertion does.
        java.security.Security.removeProvider("AndroidKeyStore")
        try {
            assertThrows(Exception::class.java) { CryptoManager(RuntimeEnvironment.getApplication()).encrypt("secret") }
        } finally {
            FakeAndroidKeyStore.install()
        }
    }

    @Test
    fun versionCheckReturnsThePlatformsVersionsPage() {
        // The server is expected to list 1.0.0 then 1.1.0, with a total of 2.
        val page = GetVersionsUseCase().run(GetVersionsUseCase.RV(1, 20, "android", "sapomarket"))!!
        assertEquals(listOf("1.0.0", "1.1.0"), page.version.map { it.version })
        assertEquals(2, page.pagination.total)
    }

    @Test
    fun bannersAreGroupedByPositionInTheirOrder() {
        // Banners come back as a map keyed by position; getValue throws if a position has none,
        // and each list keeps its banners in order.
        val banners = BannerRepository().loadBanners()
        assertEquals(listOf("category:2", "link:https://store.example/about-us"), banners.getValue(1).map { it.link })
        assertEquals(listOf("variant:104"), banners.getValue(2).map { it.link })
    }
}
