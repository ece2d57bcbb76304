package com.cylevo.dotcom

import ads.banner.premium.ObleRiaImageBannerAdView
import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.di.ServedClients
import app.ui.base.PedometerFragment
import app.ui.fragment.MainFragment
import app.ui.fragment.WebViewFragment
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.layOut
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.picture
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.signedInBefore
import com.cylevo.dotcom.ProgramStartTest.Companion.startMain
import com.cylevo.dotcom.ProgramStartTest.Companion.texts
import com.cylevo.dotcom.ProgramStartTest.Companion.topFragment
import com.cylevo.dotcom.ProgramStartTest.Companion.touch
import com.cylevo.dotcom.ProgramStartTest.Companion.views
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.ProgramStartTest.KeptTimeZone
import com.cylevo.dotcom.ProgramStartTest.StartedActivities
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.service.PedometerService
import com.cylevo.dotcom.ui.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowActivity.PermissionsRequest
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

    /** Planner, who signed in and agreed to the pedometer's terms on an earlier run, on a device with a step counter. */
    private fun plannerAgreedBefore() {
        signedInBeforeWithAStepCounter("planner@example.com", "planner5678")
        runBlocking { ServedClients(app).apply { logIn("planner@example.com", "planner5678") }.api.postPedometerAgreement() }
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
        answer(main, Manifest.permission.ACTIVITY_RECOGNITION, PackageManager.PERMISSION_GRANTED)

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
        plannerAgreedBefore()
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

    /** Opens the pedometer as its link does. */
    private fun openPedometer(main: ActivityController<MainActivity>): PedometerFragment {
        main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/pedometer")))
        return waitFor { topFragment(main) as? PedometerFragment }
    }

    /** The nodes of the screen on top. */
    private fun shown(main: ActivityController<MainActivity>): List<SemanticsNode> =
        topFragment(main)!!.requireView().let { layOut(it); nodes(it) }

    /** [found] once it gives something, the pedometer home's list scrolled on by [by] pixels meanwhile. */
    private fun <T> scrolledTo(main: ActivityController<MainActivity>, by: Float = 300f, found: () -> T?): T = waitFor {
        found() ?: null.also { shown(main).firstOrNull { SemanticsProperties.VerticalScrollAxisRange in it.config }
            ?.config?.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, by) }
    }

    /** A finger's tap on the text, scrolled to when the list holds it elsewhere. */
    private fun touchText(main: ActivityController<MainActivity>, text: String, by: Float = 300f) = touch(main.get(), scrolledTo(main, by) {
        shown(main).firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true &&
            it.size.height > 0 && it.boundsInWindow.height >= it.size.height - 1 }
    })

    private var answered: PermissionsRequest? = null

    /** The system's request for [permission], answered with [results]: ProgramStartTest.answer, once a request. */
    private fun answer(main: ActivityController<MainActivity>, permission: String, vararg results: Int) {
        answered = ProgramStartTest.answer(main.get(), permission, *results, after = answered)
    }

    /** [permission] denied for good (no rationale left to show, as Robolectric's package manager has it): the app's settings page. */
    private fun deniedForGood(main: ActivityController<MainActivity>, permission: String): IntentForResult {
        answer(main, permission, PackageManager.PERMISSION_DENIED)
        val settings = waitFor { shadowOf(main.get()).nextStartedActivityForResult?.takeIf { it.intent.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS } }
        assertEquals("package:${app.packageName}", settings.intent.dataString)
        return settings
    }

    private fun backFrom(main: ActivityController<MainActivity>, settings: IntentForResult) =
        shadowOf(main.get()).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)

    private fun closed(main: ActivityController<MainActivity>) = waitFor { topFragment(main).takeIf { it !is PedometerFragment } }

    @Test
    fun aPromptDeniedForGoodOpensTheAppsSettingsFromWhichTheGrantLeadsHomeAndNoGrantClosesThePedometer() {
        prepareDevice()
        plannerAgreedBefore()
        // notifications off, as for an app newly installed on Android 13 or later
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        val main = started.fromTheLauncher()
        stepServiceCounting(20000, 26200)

        // notifications denied for good: the app's settings page, and back from it without them the pedometer closes
        openPedometer(main)
        backFrom(main, deniedForGood(main, Manifest.permission.POST_NOTIFICATIONS))
        closed(main)

        // again, and this time allowed there; then activity recognition, denied for good and allowed there: the home
        openPedometer(main)
        val settings = deniedForGood(main, Manifest.permission.POST_NOTIFICATIONS)
        notifications.setNotificationsEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        backFrom(main, settings)
        val settingsAgain = deniedForGood(main, Manifest.permission.ACTIVITY_RECOGNITION)
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        backFrom(main, settingsAgain)
        showing(main, "6,200 steps")
        picture(main.get(), "47-pedometer-home-after-the-settings")
    }

    @Test
    fun anInterruptedPromptCountsAsADenialAndClosesThePedometer() {
        prepareDevice()
        plannerAgreedBefore()
        val main = started.fromTheLauncher()
        openPedometer(main)
        answer(main, Manifest.permission.ACTIVITY_RECOGNITION)
        closed(main)
    }

    @Test
    fun thePedometersBannerShowsAgainAfterTheInvitedFriendsAndTheTotalMileagePages() {
        prepareDevice()
        plannerAgreedBefore()
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        val main = started.fromTheLauncher()
        stepServiceCounting(20000, 26200)
        openPedometer(main)
        // the banner on the window's picture: the placement's ad (10002), its middle drawn as the ad view draws it
        fun bannerShown(name: String, by: Float) = scrolledTo(main, by) {
            layOut(main.get().window.decorView)
            val ad = views(topFragment(main)!!.requireView()).filterIsInstance<ObleRiaImageBannerAdView>().singleOrNull() ?: return@scrolledTo null
            val seen = Rect().takeIf { ad.adInfo?.adId == 10002L && ad.getGlobalVisibleRect(it) && it.height() == ad.height }
            val alone = Bitmap.createBitmap(ad.width.coerceAtLeast(1), ad.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888).also { ad.draw(Canvas(it)) }
            val window = picture(main.get(), name)
            seen?.takeIf { window.getPixel(it.centerX(), it.centerY()) == alone.getPixel(ad.width / 2, ad.height / 2) }
        }
        bannerShown("47-pedometer-banner", 300f)
        repeat(2) { time ->
            touchText(main, app.getString(R.string.pedometer_invite_receiver_list_more))
            showing(main, app.getString(R.string.pedometer_invitation_list_title))
            picture(main.get(), "47-invited-friends-${time + 1}")
            main.get().onBackPressedDispatcher.onBackPressed()
            bannerShown("47-pedometer-banner-after-invited-friends-${time + 1}", -300f)
        }
        // the total mileage's page opens in place of the pedometer (a page without the pedometer's affinity), and back
        // goes to the home, from which the pedometer opens again with its banner
        touchText(main, app.getString(R.string.total_reward_title), -300f)
        waitFor { topFragment(main) as? WebViewFragment }
        main.get().onBackPressedDispatcher.onBackPressed()
        waitFor { topFragment(main) as? MainFragment }
        openPedometer(main)
        bannerShown("47-pedometer-banner-after-total-mileage", 300f)
    }

    companion object {
        @ClassRule @JvmField
        val server = ProgramStartTest.StandInServer()
    }
}
