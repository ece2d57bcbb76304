package com.cylevo.dotcom

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.serverconfig.ServerEnvironment
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.ui.activity.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.server.StubServer
import java.io.File
import java.net.URI

/**
 * The program's start, as the README's start command runs it: the stand-in server on this machine,
 * the app under Robolectric from its launcher activity, the splash, then the main screen with the
 * home. Each screen reached is written as a picture under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStartTest {

    @Test
    fun coldStartGoesFromTheSplashToTheHome() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(ApplicationProvider.getApplicationContext(), SplashActivity::class.java.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        picture(splash.get(), "01-splash")

        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        val next = waitFor { app.nextStartedActivity }
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertNotNull(AppGlobals.versionInfo)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        waitFor { AppGlobals.menuItems?.lastOrNull()?.takeIf { it.isAdded } }
        idle(3_000)
        picture(main.get(), "02-home")
    }

    companion object {
        private var port = 0

        /** Starts the stand-in server and points every server entry of the app at it. */
        @BeforeClass @JvmStatic
        fun startServer() {
            port = StubServer.start(0)
            ServerEnvironment.entries.filter { it.PRD.startsWith("http") }.forEach {
                val uri = URI(it.PRD)
                System.setProperty("server.${it.name}", "http://127.0.0.1:$port${uri.rawPath ?: ""}")
            }
        }

        @AfterClass @JvmStatic
        fun stopServer() = StubServer.stop(port)

        /** Runs the main looper, and lets the app's network threads work, until [get] gives a value. */
        fun <T> waitFor(timeoutMillis: Long = 20_000, get: () -> T?): T {
            val end = System.currentTimeMillis() + timeoutMillis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                get()?.let { return it }
                Thread.sleep(50)
            }
            throw AssertionError("not reached in $timeoutMillis ms")
        }

        fun idle(millis: Long) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }

        /** Draws the activity's window into target/screens/<name>.png. */
        fun picture(activity: Activity, name: String) {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val dir = File("target/screens").apply { mkdirs() }
            File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
