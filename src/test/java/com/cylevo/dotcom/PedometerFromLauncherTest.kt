package com.cylevo.dotcom

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.di.ServedClients
import app.ui.base.PedometerFragment
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.layOut
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.signedInBefore
import com.cylevo.dotcom.ProgramStartTest.Companion.startMain
import com.cylevo.dotcom.ProgramStartTest.Companion.texts
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.ProgramStartTest.KeptTimeZone
import com.cylevo.dotcom.ProgramStartTest.StartedActivities
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.service.PedometerService
import com.cylevo.dotcom.ui.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import java.util.TimeZone

/** The pedometer reached from the launcher against the stand-in server, as LauncherJobsTest reaches the shell's jobs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class PedometerFromLauncherTest {

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val started = StartedActivities()
    @get:Rule
    val zone = KeptTimeZone()

    /** A tap on the text: the smallest clickable node under its middle takes it. */
    private fun tap(main: ActivityController<MainActivity>, text: String) {
        val all = nodes(main.get().window.decorView)
        val middle = all.first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }.boundsInRoot.center
        all.filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.contains(middle) }
            .minBy { it.boundsInRoot.width * it.boundsInRoot.height }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun showing(main: ActivityController<MainActivity>, text: String) =
        waitFor { text.takeIf { layOut(main.get().window.decorView); it in texts(main.get().window.decorView) } }

    /** A member who signed in on an earlier run, on a device with a step counter. */
    private fun signedInBeforeWithAStepCounter(id: String = "traveler@example.com", password: String = "travel1234") {
        signedInBefore(id, password)
        shadowOf(app.getSystemService(SensorManager::class.java)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
    }

    /** The step service as the system binds it (Robolectric binds no service of its own), its counter at [steps]. */
    private fun stepServiceCounting(vararg steps: Int) {
        val service = Robolectric.buildService(PedometerService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PedometerService::class.java),
            service.get().onBind(Intent(app, PedometerService::class.java)))
        steps.forEach(::stepCounterReads)
    }

    /** The device's step counter (the steps since the device started) reads [steps]. */
    private fun stepCounterReads(steps: Int) {
        val sensorManager = app.getSystemService(SensorManager::class.java)!!
        idle(300)
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)!!).setValues(floatArrayOf(steps.toFloat()))
            .setTimestamp(System.nanoTime()).build())
    }

    @Test
    fun aMemberWhoHasNotAgreedAgreesAndFindsTheDaysSteps() {
        prepareDevice()
        signedInBeforeWithAStepCounter()
        val main = started.fromTheLauncher()
        stepServiceCounting(20000, 26200)

        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/pedometer")))
        waitFor { main.get().supportFragmentManager.fragments.lastOrNull { it.isAdded && !it.isHidden } as? PedometerFragment }
        tap(main, showing(main, app.getString(R.string.pedometer_terms_agree)))

        // the system asks for activity recognition, and the member allows it
        val request = waitFor { shadowOf(main.get()).lastRequestedPermission }
        assertTrue(Manifest.permission.ACTIVITY_RECOGNITION in request.requestedPermissions)
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        showing(main, "6,200 steps")
        // the server keeps the member's agreement
        val later = ServedClients(app).apply { logIn() }
        assertTrue(runBlocking { later.api.getAgreement().body()!!.payload!! })
    }

    @Test
    fun theOpenPedometerFollowsTheWalkAndPaysARewardReachedMeanwhile() {
        prepareDevice()
        // in Korea, where a reward is paid without asking for the device's location
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"))
        // planner agreed to the terms and allowed activity recognition on an earlier run
        signedInBeforeWithAStepCounter("planner@example.com", "planner5678")
        runBlocking { ServedClients(app).apply { logIn("planner@example.com", "planner5678") }.api.postPedometerAgreement() }
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val main = started.fromTheLauncher()
        stepServiceCounting(20000, 26200)
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/pedometer")))
        showing(main, "6,200 steps")

        // walking on with the pedometer open: each reading shows, and the 10,000 steps' reward is paid at once
        stepCounterReads(28000)
        showing(main, "8,000 steps")
        stepCounterReads(30400)
        showing(main, "10,400 steps")
        nodes(main.get().window.decorView).first { it.config.getOrNull(SemanticsProperties.TestTag) == "PedometerDailyMissionComponent::MissionItemRow::STEP_10000" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        showing(main, app.getString(R.string.daily_mission_received))
    }

    companion object {
        @ClassRule @JvmField
        val server = ProgramStartTest.StandInServer()
    }
}
