/*
 * Robolectric tests that drive the account screens end to end: phone sign-in, registration rules,
 * social and SSO sign-in, password reset, profile, store info, logout and the More screen. Each
 * test launches a screen, types and clicks through helpers such as launch, text, click and settle,
 * and then checks three things: what the screen shows, which activity it starts, and which account
 * the data store holds. Robolectric does not run a started activity on its own. So each activity
 * started for a result is built by hand, driven, and has its result passed back with
 * receiveResult.
 */
package com.dorvevia.sapomarket

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dorvevia.sapomarket.presenter.login.LoginActivity
import com.dorvevia.sapomarket.presenter.main.MainActivity
import com.dorvevia.sapomarket.presenter.more.AppMoreActivity
import com.dorvevia.sapomarket.presenter.profile.ProfileActivity
import com.dorvevia.sapomarket.presenter.register.RegisterActivity
import com.dorvevia.sapomarket.presenter.sso.SapoSSOActivity
import com.dorvevia.sapomarket.presenter.store_info.StoreInfoActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.zhihu.matisse.ui.MatisseActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.SignInActivity
import unnamed.MessageDialogFragment

/** Jobs 15–24: sign-in in its four ways, register, reset password, profile, store info, logout, More. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : AppTest() {

    /**
     * The signed-in account's name, which these tests compare with the phone number used. It is
     * null when no one is signed in.
     */
    private fun signedInPhone() = SAApplication.getDataStore().getAccountInfo()?.account?.name

    /**
     * An exact match against the strings collected under the window's decor view, so messages
     * shown in the window are found too.
     */
    private fun Activity.shows(text: String) = texts(window.decorView).contains(text)

    /** Answers the sign-in request that activity started, through the stand-in sign-in screen. */
    private fun signInWith(activity: Activity, identity: String) {
        // Takes the intent the screen started for a result and runs that activity with it. The
        // identity is typed and confirmed, then the result code and intent go back to the caller
        // as they would on return.
        val request = shadowOf(activity).nextStartedActivityForResult
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, request.intent).setup().get()
        signIn.text(android.R.id.edit, identity)
        signIn.click(android.R.id.button1)
        shadowOf(activity).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        // Lets posted work such as callbacks run before the caller asserts.
        settle()
    }

    /** The social registration screen that a sign-in with an unknown identity opens, answered with a phone. */
    private fun registerPhone(activity: FragmentActivity, phone: String) {
        // single() fails the test unless exactly one such fragment is attached.
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<unnamed.SocialRegisterFragment>().single()
        fragment.requireView().findViewById<TextView>(R.id.edtPhone).text = phone
        fragment.requireView().findViewById<View>(R.id.btnSubmit).findViewById<View>(R.id.tvLabel).performClick()
        settle()
    }

    @Test
    fun phoneSignInShowsTheServersMessageThenLandsSignedIn() {
        val login = launch<LoginActivity>()
        login.text(R.id.edtUsername, "0912345678")
        login.text(R.id.edtPassword, "sai-mat-khau")
        login.click(R.id.tvLabel)
        // A wrong password shows the server's message and leaves the login screen open, so the
        // same screen is reused for the correct password.
        assertTrue(login.shows("Sai mật khẩu"))
        assertFalse(login.isFinishing)

        login.text(R.id.edtPassword, "matkhau123")
        login.click(R.id.tvLabel)
        // Success finishes the login screen, and a fresh MainActivity greets the account by its
        // stored name.
        assertTrue(login.isFinishing)
        val main = launch<MainActivity>()
        assertEquals("Xin chào, Tạp hóa Minh Anh", main.findViewById<TextView>(R.id.tvHello).text.toString())
    }

    @Test
    fun registerRefusesShortPasswordAndLetterSaleCodeThenCreatesTheAccount() {
        val register = launch<RegisterActivity>()
        register.text(R.id.edtUsername, "0988111222")
        register.text(R.id.edtPassword, "12345")
        register.click(R.id.tvLabel)
        // Five characters is too short, and the error appears on the password field's layout.
        assertEquals(register.getString(R.string.err_invalid_pwd), register.findViewById<TextInputLayout>(R.id.tilPassword).error)

        register.text(R.id.edtPassword, "123456")
        register.click(R.id.cbSaleOption)
        register.text(R.id.edtSaleCode, "AB12")
        register.click(R.id.tvLabel)
        // With the sale option checked the code is validated: a code with letters is refused, and
        // a purely numeric one passes.
        assertEquals(register.getString(R.string.err_invalid_sale_code), register.findViewById<TextInputLayout>(R.id.tilSaleCode).error)

        register.text(R.id.edtSaleCode, "12")
        register.click(R.id.tvLabel)
        // Registration signs the new phone in directly, so the data store holds it without a
        // separate login.
        assertEquals(Activity.RESULT_OK, shadowOf(register).resultCode)
        assertTrue(register.isFinishing)
        assertEquals("0988111222", signedInPhone())
    }

    @Test
    fun googleSignInOfAnUnknownIdentityAsksForThePhoneThenSignsIn() {
        val login = launch<LoginActivity>()
        login.click(R.id.btnGoogle)
        // An identity the server does not know opens the social registration form instead of
        // signing in.
        signInWith(login, "lan@example.com")
        // a sale code typed, then opted out of, is not sent
        val form = login.supportFragmentManager.fragments.filterIsInstance<unnamed.SocialRegisterFragment>().single().requireView()
        form.findViewById<CheckBox>(R.id.cbSaleOption).isChecked = true
        form.findViewById<TextView>(R.id.edtSaleCode).text = "abc"
        form.findViewById<CheckBox>(R.id.cbSaleOption).isChecked = false
        // Registration succeeds although the typed code contains letters, which the register
        // screen refuses while the option is on.
        registerPhone(login, "0977000111")
        assertTrue(login.isFinishing)
        assertEquals("0977000111", signedInPhone())
    }

    @Test
    fun facebookSignInOfAnUnknownIdentityAsksForThePhoneThenSignsIn() {
        val login = launch<LoginActivity>()
        login.click(R.id.btnFacebook)
        signInWith(login, "hoa.fb")
        registerPhone(login, "0966000222")
        assertTrue(login.isFinishing)
        assertEquals("0966000222", signedInPhone())
    }

    /**
     * A main-frame redirect GET request with no headers, used to call the WebViewClient directly.
     */
    private fun request(url: Uri) = object : WebResourceRequest {
        override fun getUrl() = url
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Reads the SSO page's response without following its redirect and takes the code and state
     * from the Location header. It then rebuilds the callback URL with the state passed through
     * the given function, so a test can send back the state it was given or a different one.
     */
    private fun ssoRedirect(login: LoginActivity, state: (String) -> String): SapoSSOActivity {
        login.click(R.id.btnSSO)
        val request = shadowOf(login).nextStartedActivityForResult
        val sso = Robolectric.buildActivity(SapoSSOActivity::class.java, request.intent).setup().get()
        val webView = sso.findViewById<WebView>(R.id.webView)
        // Turning off redirect following keeps the redirect response itself, whose Location header
        // carries the code and the state.
        val page = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val redirect = Uri.parse(page.getHeaderField("Location"))
        val url = redirect.buildUpon().clearQuery().appendQueryParameter("code", redirect.getQueryParameter("code"))
            .appendQueryParameter("state", state(redirect.getQueryParameter("state")!!)).build()
        // the admin area is not loaded: authorization starts again
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(Uri.parse("https://store-admin.example/admin"))))
        // Intercepting the admin URL loads the authorize URL again in the same WebView.
        assertEquals(sso.authorizeUrl(), shadowOf(webView).lastLoadedUrl)
        // Feeding the rebuilt callback URL to the client is what ends the SSO activity.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request(url))
        assertTrue(sso.isFinishing)
        // The SSO result is handed to the login screen only after the SSO activity has finished.
        shadowOf(login).receiveResult(request.intent, shadowOf(sso).resultCode, shadowOf(sso).resultIntent)
        settle()
        return sso
    }

    @Test
    fun ssoRedirectWithItsStateSignsInAndAnotherStateIsRefused() {
        val refused = launch<LoginActivity>()
        val forged = ssoRedirect(refused) { "another-state" }
        // A changed state yields RESULT_CANCELED and leaves no account signed in, although the
        // code itself came from the server.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(forged).resultCode)
        assertNull(signedInPhone())

        val login = launch<LoginActivity>()
        // Passing the state through unchanged completes sign-in on a new login screen.
        ssoRedirect(login) { it }
        assertTrue(login.isFinishing)
        assertEquals("0912345678", signedInPhone())
    }

    @Test
    fun resetPasswordWithMatchingPhoneAndEmailReportsSuccess() {
        val login = launch<LoginActivity>()
        login.click(R.id.btnForgetPass)
        val fragment = login.supportFragmentManager.fragments.filterIsInstance<unnamed.ResetPasswordFragment>().single()
        fragment.requireView().findViewById<TextView>(R.id.edtPhone).text = "0912345678"
        fragment.requireView().findViewById<TextView>(R.id.edtEmail).text = "minhanh@example.com"
        fragment.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        // The success message is checked after this settle, and the form's removal only after the
        // next one.
        settle(200)
        assertTrue(login.shows(login.getString(R.string.success_reset_pwd)))
        settle()
        assertTrue(login.supportFragmentManager.fragments.none { it is unnamed.ResetPasswordFragment })
    }

    @Test
    fun profileShowsTheAccountAndOpensItsScreens() {
        signIn()
        val profile = launch<ProfileActivity>()
        assertTrue(profile.shows("Tạp hóa Minh Anh"))
        // Each button must start the screen whose class name ends with the given name.
        // nextStartedActivity removes the intent it returns, so each pass sees only its own
        // click's intent.
        for ((button, screen) in listOf(R.id.btnStoreInfo to "StoreInfoActivity", R.id.btnAddress to "AddressListActivity",
            R.id.btnOrder to "AccountOrdersActivity", R.id.btnMore to "AppMoreActivity")) {
            profile.click(button)
            assertTrue(shadowOf(profile).nextStartedActivity.component!!.className.endsWith(screen))
        }
    }

    /** The device's pictures: one image file in MediaStore. */
    class Pictures : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query returns the same single row, id 1 with the path of the picture file,
         * whatever the uri, projection or selection.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(1L, picture.path)) }
        override fun getType(uri: Uri) = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * A file in the app's cache directory, which the test writes and the provider then
             * names in its row.
             */
            val picture: File get() = File(RuntimeEnvironment.getApplication().cacheDir, "shop.jpg")
        }
    }

    @Test
    fun storeInfoSavesNameEmailAndTheAvatarChosenInThePicker() {
        signIn()
        // Writes an 8 by 8 bitmap as a JPEG at quality 90, giving the picker one real image and
        // the upload some bytes.
        Pictures.picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Registered under MediaStore's authority, so the picker's queries to MediaStore reach
        // Pictures.
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
        // Granted before the screen launches, so its permission checks pass when the avatar is
        // edited.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val store = launch<StoreInfoActivity>()
        store.click(R.id.btnEdit)
        store.text(R.id.edtStoreName, "Tạp hóa Minh Anh 2")
        store.text(R.id.edtEmail, "minhanh2@example.com")

        store.click(R.id.btnEditAvatar)
        val request = shadowOf(store).nextStartedActivityForResult
        // The store screen starts the picker with request code 16, and its result is matched by
        // that code.
        assertEquals(16, request.requestCode)
        val picker = Robolectric.buildActivity(MatisseActivity::class.java, request.intent).setup().get()
        val list = picker.findViewById<android.widget.ListView>(android.R.id.list)
        // Picks the row at position 0, the only picture the provider returns.
        list.performItemClick(list.getChildAt(0), 0, 0)
        shadowOf(store).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        store.click(R.id.btnSave)
        settle()

        // The account is read back from the server rather than from the screen, so the save must
        // have reached it.
        val account = serverGet("account")
        assertEquals("Tạp hóa Minh Anh 2", account.get("first_name").asString)
        assertEquals("minhanh2@example.com", account.get("email").asString)
        // The avatar URL must serve some bytes, showing that the chosen picture was uploaded.
        val avatar = URL(account.get("avatar_uri").asString).openStream().use { it.readBytes() }
        assertTrue(avatar.isNotEmpty())
        assertTrue(store.shows(store.getString(R.string.success_update_account)))
    }

    @Test
    fun logoutAfterConfirmClearsTheSessionAndReturnsToMain() {
        signIn()
        val main = launch<MainActivity>()
        // An item is selected and the second tab chosen on the main screen. The final layoutEmpty
        // check then shows that logout reset a screen that was already showing content.
        main.clickFirst(R.id.btnSelect)
        main.findViewById<TabLayout>(R.id.tabLayoutMain).getTabAt(1)!!.select()
        settle()
        // Built with a controller instead of launch, so the same screen can be recreated later.
        val screen = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        // back closes the dialog and its fragment; one recreated with the screen closes itself
        screen.get().click(R.id.btnLogOut)
        (screen.get().supportFragmentManager.findFragmentByTag("logout") as MessageDialogFragment).dialog!!.cancel()
        settle()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("logout"))
        screen.get().click(R.id.btnLogOut)
        // The second dialog is still open when the activity is recreated.
        screen.recreate()
        settle()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("logout"))

        val profile = screen.get()
        profile.click(R.id.btnLogOut)
        (profile.supportFragmentManager.findFragmentByTag("logout") as MessageDialogFragment)
            .requireView().findViewById<View>(R.id.dialog_ok).performClick()
        settle()
        // Confirming starts MainActivity and clears the token and the account. The main screen
        // opened earlier then shows its empty layout.
        assertEquals(MainActivity::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        assertTrue(SAApplication.getDataStore().getToken().isNullOrEmpty())
        assertNull(signedInPhone())
        assertTrue(main.findViewById<View>(R.id.layoutEmpty).isShown)
    }

    @Test
    fun moreScreenOpensItsLinksHotlineAndMail() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Each intent gets a resolve entry, so a package-manager lookup for dial or mail finds an
        // app to handle it.
        for (intent in listOf(Intent(Intent.ACTION_DIAL, Uri.parse("tel:1800 0000")), Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@store.example")))) {
            pm.addResolveInfoForIntent(intent, android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "app"; name = "App"; applicationInfo = android.content.pm.ApplicationInfo() }
            })
        }
        val more = launch<AppMoreActivity>()
        more.click(R.id.btnAboutSapo)
        assertEquals("https://store.example/about-us", shadowOf(more).nextStartedActivity.dataString)
        more.click(R.id.btnHotline)
        assertEquals(Intent.ACTION_DIAL, shadowOf(more).nextStartedActivity.action)
        more.click(R.id.btnEmail)
        // Mail goes through a chooser, so the started intent's action is ACTION_CHOOSER rather
        // than SENDTO.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(more).nextStartedActivity.action)
    }
}
