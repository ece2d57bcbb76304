package com.cylevo.dotcom

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import app.auth3.RequestLogin
import app.auth3.SocialLoginType
import app.di.ServedClients
import app.login.LoginFragment
import app.openchat4.SocketManager
import app.serverconfig.ServerEnvironment
import app.util.AppPreferences
import app.util.AppUtils
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.ui.activity.MainActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity.PermissionsRequest
import java.time.Duration
import kotlinx.coroutines.runBlocking
import presentation.viewmodel.raldatro.RaldaTroViewModel
import stubs.server.ChatSocket
import stubs.server.StubServer
import java.io.File
import java.net.URI
import java.util.TimeZone

/**
 * The program's start, as the README's start command runs it: the stand-in server on this machine,
 * the app under Robolectric from its launcher activity, the splash, then the main screen with the
 * home. Each screen reached is written as a picture under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// DeviceFusedLocation: the device's fused location provider (Play services'), which answers from its LocationManager
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = [DeviceFusedLocation::class])
class ProgramStartTest {

    @Test
    fun coldStartGoesFromTheSplashToTheHome() {
        prepareDevice()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup()
        picture(splash.get(), "01-splash")

        val main = startMain()
        assertNotNull(AppGlobals.versionInfo)
        idle(8_000)
        picture(main.get(), "02-home")
        // The home's tabs come from the stand-in server (exhibit-tabs.json)
        assertTrue(texts(main.get().window.decorView).containsAll(listOf("Home", "Packages", "Menu", "Search")))
        main.pause().stop().destroy()
        idle(200)
    }

    /** The stand-in server of a test class, as its class rule: started before the first test, stopped after the last. */
    class StandInServer : ExternalResource() {
        var port = 0
            private set

        override fun before() {
            port = serveTheApp()
        }

        override fun after() = stopServing(port)
    }

    /**
     * The activities that a test started, as its rule: closed after the test, newest first, and then open chat's socket
     * (process-wide, like the event bus) disconnected. An activity left open would keep its event-bus subscriptions into
     * the next test, and a frame that Compose asked for and that never ran would leave the process-wide frame clock
     * waiting for it in the next test.
     */
    class StartedActivities : ExternalResource() {
        private val controllers = mutableListOf<ActivityController<*>>()

        operator fun plusAssign(controller: ActivityController<*>) {
            controllers += controller
        }

        fun <T : Activity> start(type: Class<T>, intent: Intent): ActivityController<T> =
            Robolectric.buildActivity(type, intent).setup().also { controllers += it }

        /** The program started from its launcher: the splash, then the main screen with the home. */
        fun fromTheLauncher(): ActivityController<MainActivity> {
            start(SplashActivity::class.java, launcherIntent())
            return startMain().also { controllers += it }
        }

        /** Closes the activities started so far, newest first, as after the test. */
        fun closeAll() {
            controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
            controllers.clear()
            runCatching { SocketManager.disconnect() }
            idle(200)
        }

        override fun after() = closeAll()
    }

    /** The default time zone as a test found it, given back after the test (a test may move the device elsewhere). */
    class KeptTimeZone : ExternalResource() {
        private val zone = TimeZone.getDefault()

        override fun after() = TimeZone.setDefault(zone)
    }

    companion object {
        @ClassRule @JvmField
        val server = StandInServer()

        /** Starts the stand-in server on a free port and points every server entry of the app at it. */
        fun serveTheApp(): Int {
            val port = StubServer.start(0)
            ServerEnvironment.entries.filter { it.PRD.startsWith("http") }.forEach {
                val uri = URI(it.PRD)
                System.setProperty("server.${it.name}", "http://127.0.0.1:$port${uri.rawPath ?: ""}")
            }
            // the ad server and the error-log address, which sit outside ServerEnvironment
            listOf("ADS", "ERROR_LOG").forEach { System.setProperty("server.$it", "http://127.0.0.1:$port") }
            // open chat's socket.io stand-in, in front of the same server on the OPEN_CHAT address (its REST calls pass through)
            System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:${ChatSocket.start(port)}/")
            return port
        }

        /** Stops the stand-in server and takes the app's server settings back, for the tests that follow. */
        fun stopServing(port: Int) {
            System.getProperty("server.OPEN_CHAT")?.let { URI(it).port }?.takeIf { it != port }?.let(ChatSocket::stop)
            StubServer.stop(port)
            System.getProperties().stringPropertyNames().filter { it.startsWith("server.") }.forEach { System.clearProperty(it) }
        }

        /**
         * What a device and a real build give the app, and a clean start: the Firebase project settings that
         * google-services.json gives a build (a local placeholder project; every test's device has its Android id from
         * DeviceAndroidId), and none of an earlier test's start left in the process-wide state.
         */
        fun prepareDevice() {
            val context = ApplicationProvider.getApplicationContext<Application>()
            FirebaseApp.clearInstancesForTest()
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("local").build())
            // Animations off, as for instrumented tests: the sub-main's map row bobs its bubble forever, and the looper never idles.
            Settings.Global.putFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
            AppGlobals.versionInfo = null
            AppGlobals.menuItems = null
            AppGlobals.classNames.clear()
        }

        fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(ApplicationProvider.getApplicationContext(), SplashActivity::class.java.name)

        /** Waits for the splash to start MainActivity, starts it as the system would, and waits for the home. */
        fun startMain(): ActivityController<MainActivity> {
            val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
            val next = waitFor { app.nextStartedActivity?.takeIf { it.component?.className != SplashActivity::class.java.name } }
            assertEquals(MainActivity::class.java.name, next.component?.className)
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
            waitFor { AppGlobals.menuItems?.lastOrNull()?.takeIf { it.isAdded } }
            return main
        }

        /** Runs the main looper, and lets the app's network threads work, until [get] gives a value. */
        fun <T> waitFor(timeoutMillis: Long = 20_000, get: () -> T?): T {
            val end = System.currentTimeMillis() + timeoutMillis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                get()?.let { return it }
                Thread.sleep(50)
            }
            throw AssertionError("not reached in $timeoutMillis ms")
        }

        fun idle(millis: Long) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
            }
        }

        /** The semantics nodes of the Compose views under [view]. */
        fun nodes(view: View): List<SemanticsNode> = when (view) {
            is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
            is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** Compose lays out changed content when its view draws, and nothing draws here: measure and lay out as a frame would. */
        @OptIn(ExperimentalComposeUiApi::class)
        fun layOut(view: View) {
            when (view) {
                is ViewRootForTest -> view.measureAndLayoutForTest()
                is ViewGroup -> (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
            }
        }

        /** The fragment that the main screen shows on top. */
        fun topFragment(main: ActivityController<MainActivity>) =
            main.get().supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden }

        /**
         * A member who signed in on an earlier run (the app kept the tokens in its preferences), on this server (the
         * earlier start kept its index), who answered the first start's push popup and, with [travelHomeShownToday],
         * was shown the personal travel home of the booked trip today.
         */
        fun signedInBefore(id: String = "traveler@example.com", password: String = "travel1234", travelHomeShownToday: Boolean = true) {
            val app = ApplicationProvider.getApplicationContext<Application>()
            runBlocking {
                ServedClients(app).authApi.search(RequestLogin(issueType = "LOGIN", autoLogin = true,
                    loginType = SocialLoginType.CYLEVO, id = id, password = password, from = RequestLogin.LoginFrom.LoginWithId), true)
            }
            AppPreferences(app).putInt("INT_SERVER_IDX", ServerEnvironment.getServerIndex())
            AppPreferences(app).putString(AppPreferences.TOUR_FIRST_START_KEY, "N")
            if (travelHomeShownToday) AppPreferences(app).putString(RaldaTroViewModel.SHOW_DAY_KEY, AppUtils.formatUtcNow(RaldaTroViewModel.DATE_PATTERN)!!)
        }

        /** A finger's tap at the middle of [node]: a touch down and up on the activity's window, where the screen sends it. */
        fun touch(activity: Activity, node: SemanticsNode) {
            layOut(activity.window.decorView) // the node where the window shows it now, as a device lays out each frame
            touch(activity, node.boundsInWindow.center)
        }

        /** A finger's tap at [middle], a point of the activity's window. */
        fun touch(activity: Activity, middle: Offset) = touch(activity.window, middle)

        /**
         * A login server's link opens the login, where [id] and [password] are typed (the field takes the focus first)
         * and Log in touched, more than a second after the link (the login button takes one tap a second).
         */
        fun logInFromALoginLink(main: ActivityController<MainActivity>, id: String, password: String) {
            main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("${ServerEnvironment.LOGIN.url}/")))
            waitFor { main.get().supportFragmentManager.fragments.lastOrNull { it is LoginFragment && it.isAdded } }
            idle(500)
            fun tagged(tag: String) = nodes(main.get().window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == "LoginFormComponent::$tag" }
            for ((field, text) in listOf("EmailInputTextView" to id, "PwInputTextView" to password)) {
                tagged(field).config[SemanticsActions.RequestFocus].action!!.invoke()
                tagged(field).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
                idle(100)
            }
            idle(1_000)
            touch(main.get(), tagged("LoginButton"))
        }

        /**
         * The system's request for [permission] (one other than [after], which was answered before), answered with
         * [results] (none: the prompt was interrupted): the granted permissions are granted, and the answer is handed
         * back as the system does (Activity.dispatchActivityResult), so that the activity may ask again.
         */
        fun answer(activity: Activity, permission: String, vararg results: Int, after: PermissionsRequest? = null): PermissionsRequest {
            val request = waitFor { shadowOf(activity).lastRequestedPermission?.takeIf { it !== after && permission in it.requestedPermissions } }
            request.requestedPermissions.zip(results.toList()).filter { it.second == PackageManager.PERMISSION_GRANTED }
                .forEach { shadowOf(activity.application).grantPermissions(it.first) }
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions.take(results.size).toTypedArray())
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
            return request
        }

        /**
         * A finger on the middle of [node] in [window] (the activity's, or a dialog's over it), held [heldMillis]: a
         * tap, or with a second a long press.
         */
        fun touch(window: Window, node: SemanticsNode, heldMillis: Long = 100) {
            layOut(window.decorView)
            touch(window, node.boundsInWindow.center, heldMillis)
        }

        private fun touch(window: Window, middle: Offset, heldMillis: Long = 100) {
            val down = SystemClock.uptimeMillis()
            listOf(MotionEvent.ACTION_DOWN to heldMillis, MotionEvent.ACTION_UP to 100L).forEach { (action, wait) ->
                window.callback.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, middle.x, middle.y, 0))
                idle(wait)
            }
        }

        /** The views under [view], itself first. */
        fun views(view: View): List<View> =
            listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

        /** The texts that the Compose views under [view] show. */
        fun texts(view: View): List<String> = nodes(view).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

        /** Draws the activity's window into target/screens/<name>.png, and gives the picture. */
        fun picture(activity: Activity, name: String): Bitmap {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val dir = File("target/screens").apply { mkdirs() }
            File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return bitmap
        }
    }
}
