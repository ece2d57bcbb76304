/*
 * Drives LocationPermissionUseCase inside a ComponentActivity with the device's location turned
 * on, setting the permission state through Robolectric shadows before each request. The use case's
 * Init composable is set as content before requestPermission runs, and its onResult callback
 * appends each (granted, location on) pair to results. The denial path is followed into the dialog
 * the use case shows, whose settings button is tapped to check the intent that gets started.
 */
package app.security

import android.Manifest
import android.app.Application
import android.location.LocationManager
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.texts
import com.cylevo.dotcom.ProgramStartTest.Companion.touch
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The location flow of a signed-out user with the device's location on, drawn in an activity: a
 * permission held already is reported as granted with location on, and after a denial the dialog's
 * settings button opens the app's settings.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class LocationPermissionUseCaseTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var controller: ActivityController<ComponentActivity>
    /**
     * Each onResult call adds one pair, so a test can see how many times a result was reported.
     */
    private val results = mutableListOf<Pair<Boolean, Boolean>>()
    private val useCase = LocationPermissionUseCase(onResult = { granted, locationOn -> results += granted to locationOn })

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        // Location is on for every test here, so the second value of each reported pair is
        // expected to be true.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        idle(200)
    }

    private fun request() {
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // Init is composed and given time to settle before requestPermission is called.
        controller.get().setContent { useCase.Init() }
        idle(300)
        // requestPermission suspends, so runBlocking waits for it; the idle afterwards lets the
        // resulting UI or callback appear.
        runBlocking { useCase.requestPermission() }
        idle(300)
    }

    @Test
    fun aPermissionHeldAlreadyIsReportedGrantedWithLocationOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        request()
        // Exactly one report when the permission is already held.
        assertEquals(listOf(true to true), results)
    }

    @Test
    fun afterADenialTheSettingsButtonOpensTheAppsSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        request()
        // Picks the most recent showing dialog that has the settings button text; the lookup
        // returns null until such a dialog is shown.
        val dialog = waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && "Go to settings" in texts(it.window!!.decorView) } }
        // Touches the node carrying the button's text inside the dialog's own window, not the
        // activity's.
        touch(dialog.window!!, nodes(dialog.window!!.decorView).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Go to settings" } == true })
        val settings = waitFor { shadowOf(app).nextStartedActivity }
        // The started intent opens this app's details page in system settings, addressed by a
        // package URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
    }
}
