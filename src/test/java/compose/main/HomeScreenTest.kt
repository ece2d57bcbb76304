/*
 * Launches MainActivity from the launcher through the StartedActivities rule, against the server
 * class rule. It reads the Compose UI by walking the semantics nodes of the window and of each
 * shown dialog. Each waitFor block returns null until the expected state appears, so steps wait on
 * content that loads asynchronously. One test sends a link with a tabId to the running activity
 * and expects that tab's schedule list. The other accepts the first start's notification dialog,
 * then dismisses the marketing popup for today and checks that this is stored and hides it.
 */
package compose.main

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.home2.MainHomeViewModel
import app.home2.MarketingPopupViewModel
import app.ui.fragment.MainFragment
import app.util.AppPreferences
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.layOut
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.startMain
import com.cylevo.dotcom.ProgramStartTest.Companion.texts
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.ProgramStartTest.StartedActivities
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/**
 * The home screen (HomeScreen with MainHomeComponent) as the program's start shows it, against the stand-in server:
 * a tab chosen by a link, and the first start's push agreement followed by the marketing popup (both dialogs).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class HomeScreenTest {
    @get:Rule
    val started = StartedActivities()

    private fun startHome(): ActivityController<MainActivity> {
        prepareDevice()
        return started.fromTheLauncher()
    }

    /**
     * The home view model belongs to MainFragment, so the provider is built on that fragment to
     * get the instance the screen uses; first() throws if the fragment is not attached.
     */
    private fun homeViewModel(main: ActivityController<MainActivity>) =
        ViewModelProvider(main.get().supportFragmentManager.fragments.first { it is MainFragment })[MainHomeViewModel::class.java]

    /**
     * Gathers text from the node and all its descendants, so a clickable container matches a label
     * shown by a child Text.
     */
    private fun SemanticsNode.allTexts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.allTexts() }

    /** Taps the innermost clickable node that shows [text]. */
    private fun tap(view: View, text: String) {
        // The click action is invoked directly on the semantics node rather than through a touch
        // event.
        nodes(view).last { it.config.getOrNull(SemanticsActions.OnClick) != null && text in it.allTexts() }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun dialogShowing(text: String): View = waitFor {
        // Only dialogs still showing are searched, and the latest match wins, so an older dialog
        // with the same text is passed over.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.lastOrNull { text in texts(it) }
    }

    @Test
    fun aTabChosenByALinkShowsItsScheduleList() {
        val main = startHome()
        val window = main.get().window.decorView
        // Lays out the window before reading texts, so content composed since the last pass is
        // included.
        fun showing(text: String) = waitFor { layOut(window); texts(window).takeIf { text in it } }
        // once the home's tabs show (the first tab's quick menu), the Packages tab's link opens the home on that tab
        showing("Car rental")
        // newIntent hands the link to the running activity instead of starting a new one.
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/home?tabId=2002")))
        assertTrue(showing("December departures").containsAll(listOf("See the full schedule", "January departures")))
    }

    @Test
    fun theFirstStartAsksForPushThenOffersTheMarketingPopup() {
        val main = startHome()
        val push = dialogShowing("Turn on notifications")
        tap(push, "OK")
        // Accepting the dialog should turn the notification flag to Y; the block returns null
        // until it does.
        assertEquals("Y", waitFor { homeViewModel(main).getTmsManagerAlias().notificationFlag?.takeIf { it == "Y" } })

        // The agreement asks for the marketing popup: the home's items, with "don't show again today".
        val popup = dialogShowing("Don't show again today")
        tap(popup, "Don't show again today")
        tap(popup, "Close")
        val preferences = AppPreferences(ApplicationProvider.getApplicationContext<Application>())
        // The do-not-show day key is empty until the choice is saved, so this waits for the write.
        waitFor { preferences.getString(MarketingPopupViewModel.DO_NOT_SHOW_DAY_KEY).ifEmpty { null } }
        assertFalse(ViewModelProvider(main.get())[MarketingPopupViewModel::class.java].popupVisibleState.value)
    }

    companion object {
        /**
         * A class rule starts the server once, and both tests share it.
         */
        @ClassRule @JvmField
        val server = ProgramStartTest.StandInServer()
    }
}
