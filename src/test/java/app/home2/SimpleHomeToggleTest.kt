package app.home2

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.util.AppPreferences
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.layOut
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.startMain
import com.cylevo.dotcom.ProgramStartTest.Companion.texts
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.ProgramStartTest.KeptTimeZone
import com.cylevo.dotcom.ProgramStartTest.StartedActivities
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.ui.activity.MainActivity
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
import stubs.server.StubServer
import java.util.TimeZone

/**
 * Switching between the main home and the simple home with the home toolbar's toggle (MainToolBar →
 * HomeTabEvent.ToggleSimpleHome → CommonMainViewModel.toggleSimpleHome, which HomeScreen reads to compose the one or
 * the other), in the program started from the launcher against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class SimpleHomeToggleTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    @get:Rule
    val started = StartedActivities()
    @get:Rule
    val zone = KeptTimeZone()

    private fun startHome(): ActivityController<MainActivity> {
        prepareDevice()
        return started.fromTheLauncher()
    }

    private fun node(main: ActivityController<MainActivity>, tag: String): SemanticsNode? {
        layOut(main.get().window.decorView)
        return nodes(main.get().window.decorView).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    }

    /**
     * Taps the toggle beside the toolbar's logo, as a finger would. The toggle carries no text or tag: it is the
     * logo's next sibling in the home's semantics tree (the toolbar's controls sit side by side under it).
     */
    private fun tapToggle(main: ActivityController<MainActivity>) {
        val controls = node(main, "HomeScreen")!!.children
        val logo = controls.indexOfFirst { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Role) == Role.Image }
        controls[logo + 1].config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun simpleHomeShown(main: ActivityController<MainActivity>) = node(main, "SimpleServiceComponent::ColumnView") != null

    private fun mainHomeShown(main: ActivityController<MainActivity>) =
        node(main, "HomeScreen") != null && texts(main.get().window.decorView).contains("Packages")

    private fun simpleHomeKept() = AppPreferences(app).getBoolean(AppPreferences.SIMPLE_HOME_KEY)

    @Test
    fun theToolbarToggleSwitchesToTheSimpleHomeAndTheNextStartOpensIt() {
        // The toggle is in the toolbar outside Korea's time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"))
        val first = startHome()
        waitFor { mainHomeShown(first).takeIf { it } }
        // The toggle ignores taps while the home is still loading.
        idle(2_000)

        tapToggle(first)
        waitFor { simpleHomeShown(first).takeIf { it } }
        assertFalse(mainHomeShown(first))
        assertTrue(simpleHomeKept())

        // The choice is read at the next start, and the toggle leads back.
        started.closeAll()
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"))
        val second = startHome()
        waitFor { simpleHomeShown(second).takeIf { it } }
        idle(2_000)
        tapToggle(second)
        waitFor { mainHomeShown(second).takeIf { it } }
        assertFalse(simpleHomeShown(second))
        assertFalse(simpleHomeKept())
    }

    companion object {
        @ClassRule @JvmField
        val server = ProgramStartTest.StandInServer()
    }
}
