/*
 * Runs as a JUnit test only to boot one screen. The shop server is started before the activity so
 * that the activity's requests reach it. The activity is then taken through its lifecycle, given
 * time to load, listed as text and drawn into a bitmap. NATIVE graphics mode lets draw produce
 * real pixels, and the fixed qualifiers give every run the same screen size.
 */
package com.dorvevia.sapomarket

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the shop's server replacement on 127.0.0.1, then the launcher MainActivity (or the
 * activity named by -Dstart.activity, with -Dstart.extras=key=value,...) in Robolectric. It
 * prints the texts the screen shows and saves a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class Start {
    @Test
    fun start() {
        val server = AppTest.startShop()
        val app = RuntimeEnvironment.getApplication()
        // Without the property, the package's launch intent names the activity; if the manifest
        // declares none, !! fails the run.
        val name = System.getProperty("start.activity")
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<out Activity>
        val intent = Intent(app, type)
        // Entries are split on commas and those without '=' are skipped. limit 2 keeps any later
        // '=' in the value, so a=b=c gives key a and value b=c.
        System.getProperty("start.extras").orEmpty().split(",").filter { "=" in it }.forEach {
            val (key, value) = it.split("=", limit = 2)
            // A value that parses as Long becomes a Long extra (category_id=2 gives 2L); anything
            // else becomes a String.
            value.toLongOrNull()?.let { number -> intent.putExtra(key, number) } ?: intent.putExtra(key, value)
        }
        // setup runs create, start, resume and visible, so the decor view is laid out and has a
        // size to draw.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        AppTest.settle(4000)
        val root = activity.window.decorView
        println("Screen ${type.simpleName}, server ${server.baseUrl}")
        AppTest.texts(root).forEach { println("  $it") }
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        // The path is relative to the working directory, and the target folder must already exist,
        // because outputStream does not create folders.
        File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/start.png")
        server.stop()
    }
}
