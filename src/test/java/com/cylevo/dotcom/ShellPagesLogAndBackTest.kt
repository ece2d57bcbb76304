package com.cylevo.dotcom

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.splash.view.PLAY_STORE_URL
import app.ui.fragment.MainFragment
import app.ui.fragment.WebViewFragment
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.startMain
import com.cylevo.dotcom.ProgramStartTest.Companion.topFragment
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.ProgramStartTest.StartedActivities
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import splash.viewmodel.SplashViewModel
import java.net.URL

/**
 * Jobs of the program's shell, each from the launcher against the stand-in server: pages outside the program, the
 * event log, back on a web page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ShellPagesLogAndBackTest {

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A new rule comes with each test instance, so the activities of one test are closed before
     * the next test starts.
     */
    @get:Rule
    val started = StartedActivities()

    /** What the stand-in server's event log kept under [topic]. */
    private fun events(topic: String): List<JsonObject> =
        JsonParser.parseString(URL("http://127.0.0.1:${server.port}/__events?topic=$topic").readText()).asJsonArray.map { it.asJsonObject }

    @Test
    fun forcedUpdatesUpdateOpensTheStorePage() {
        prepareDevice()
        // The defaults' force list names version 99.0.0, and the test counts on the splash taking
        // this as a forced update and raising its dialog.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("UPDATE" to """{"android":{"force":[{"ver":"99.0.0","msg":"Update, please."}],"recommend":[]}}"""))
        val splash = started.start(SplashActivity::class.java, launcherIntent())
        // waitFor returns once dialogState holds a dialog, and invoking onConfirm does what the
        // dialog's confirm button would.
        waitFor { ViewModelProvider(splash.get())[SplashViewModel::class.java].dialogState.value }.onConfirm!!.invoke()

        // nextStartedActivity takes the intent off the queue, so the check at the end sees only
        // activities started after this one.
        val store = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(PLAY_STORE_URL, store.dataString)
        assertTrue(splash.get().isFinishing)
        // the one event starts the store's page once
        idle(500)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun homesPageViewAndATabBarTapReachTheEventLog() {
        prepareDevice()
        val main = started.fromTheLauncher()
        // the home's first tab (exhibit-tabs.json) is viewed
        val view = waitFor { events("HNT_LOG_COM_01").firstOrNull { it["curConnUrl"].asString.endsWith("/dcr/?tabId=2001") } }
        assertEquals("COM", view["eventNm"].asString)

        // The search button is found by its test tag, and its OnClick action is invoked without a
        // touch event.
        nodes(main.get().window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == "BottomGnbComponent::GnbButton::search" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val click = waitFor { events("HNT_LOG_CLK_01").firstOrNull { it["eventNm"].asString == "main_menu" } }
        assertEquals("Search", click["eventData"].asJsonObject["menuName"].asString)
        assertEquals("/native/search", click["eventData"].asJsonObject["urlAdrs"].asString)
    }

    /**
     * Searches depth first and gives the first WebView found, or null when the tree has none.
     */
    private fun webViewIn(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { webViewIn(it) }

    @Test
    fun backOnAWebPageGoesBackInItsHistoryAndThenToTheHome() {
        prepareDevice()
        val main = started.fromTheLauncher()
        // A view intent for a page on the server's address opens a WebViewFragment over the home.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:${server.port}/event/spring")))
        val web = waitFor { topFragment(main) as? WebViewFragment }
        val page = waitFor { web.view?.let { webViewIn(it) } }
        // the user followed a link on the page
        shadowOf(page).pushEntryToHistory("http://127.0.0.1:${server.port}/event/spring")
        // With two entries the current index is 1, so the first back steps to index 0 and leaves
        // the page open.
        shadowOf(page).pushEntryToHistory("http://127.0.0.1:${server.port}/event/summer")

        main.get().onBackPressed()
        assertEquals(0, page.copyBackForwardList().currentIndex)
        assertTrue(topFragment(main) === web)
        // with no history left, back closes the page and shows the home beneath it
        main.get().onBackPressed()
        // With index 0 there is no history left, so this back removes the page's fragment.
        waitFor { topFragment(main) as? MainFragment }
        assertFalse(main.get().isFinishing)
        // Neither back put up a toast.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    companion object {
        /**
         * Each test reads events from the server's port and builds its page addresses from it.
         */
        @ClassRule @JvmField
        val server = ProgramStartTest.StandInServer()
    }
}
