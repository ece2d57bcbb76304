/*
 * Drives PedometerServiceRepository against Robolectric's shadow step counter and a StubServer on
 * a free port: steps flow from the bound PedometerService to listeners and up to the server, and
 * after a boot HanaBootCompletedReceiver rebases today's start count. setUp registers the shadow
 * sensor, starts the server, points "server.GW" at it and builds ServedClients,
 * PedometerRepositoryImpl and the repository over one AppPreferences. The service, the receiver
 * and the assertions therefore all read and write the same stored pedometer keys. A test that
 * binds must call serviceAvailableForBinding first, because Robolectric only answers bindService
 * for a component registered with it.
 */
package pedometer.service

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.icu.util.Calendar
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.NetworkResult
import app.di.ServedClients
import app.di3.PedometerListener
import app.pedometer.repository.PedometerRepositoryImpl
import app.util.AppPreferences
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.receiver.HanaBootCompletedReceiver
import com.cylevo.dotcom.service.PedometerService
import common.extension.formatCompactDate
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.server.StubServer

/**
 * PedometerServiceRepository as MainActivity and HanaBootCompletedReceiver use it: bound to
 * PedometerService (fed by Robolectric's shadow step counter), handing the steps to its listeners
 * and uploading them through PedometerRepositoryImpl to the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class PedometerServiceRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * A step counter sensor that setUp adds to the shadow SensorManager, so the service finds a
     * TYPE_STEP_COUNTER sensor when it registers; counterReads sends its events.
     */
    private val stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
    /**
     * This one instance is handed to the repository and to the service, and the tests read the
     * pedometer keys from it directly.
     */
    private val preference = AppPreferences(context)
    private var port = 0
    private lateinit var clients: ServedClients
    private lateinit var pedometerRepository: PedometerRepositoryImpl
    private lateinit var repository: PedometerServiceRepository

    @Before
    fun setUp() {
        shadowOf(sensorManager).addSensor(stepSensor)
        // Port 0 lets StubServer take any free port; start returns it and tearDown passes it back
        // to stop.
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        AppGlobals.deviceId = "pedometer-test-device"
        clients = ServedClients(context)
        // Clearing stored auth makes every test start signed out; the permission test depends on
        // that.
        clients.authLocal.clear()
        pedometerRepository = PedometerRepositoryImpl(Lazy { clients.api }, clients.userLocal)
        repository = PedometerServiceRepository(context, clients.authApi, pedometerRepository, preference)
    }

    @After
    fun tearDown() {
        // The property is cleared so a later test class does not reach a server that is already
        // stopped.
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    /** The service as the system would bind it, its field set as its Hilt injector sets it. */
    private fun serviceAvailableForBinding(): ServiceController<PedometerService> {
        // buildService does not run onCreate yet, so the fields below are set before create()
        // reads them.
        val controller = Robolectric.buildService(PedometerService::class.java)
        controller.get().injected = true
        controller.get().preference = preference
        controller.create()
        // Polls at most 100 × 20 ms (about 2 s) while INT_PEDOMETER_TODAY_STEPS still reads -1;
        // once it reads anything else the rest of the loop returns at once, and at the limit it
        // moves on without failing.
        repeat(100) { if (preference.getInt("INT_PEDOMETER_TODAY_STEPS") == -1) Thread.sleep(20) }
        val intent = Intent(context, PedometerService::class.java)
        // Registers the binder from onBind under the service's component, so a later bindService
        // for that component connects to this instance.
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, PedometerService::class.java), controller.get().onBind(intent)
        )
        return controller
    }

    /**
     * Posts one reading to every listener registered on the shadow SensorManager; the value is the
     * counter's running total, not the steps since the last reading.
     */
    private fun counterReads(steps: Int) {
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder()
                .setSensor(stepSensor)
                .setValues(floatArrayOf(steps.toFloat()))
                .setTimestamp(System.nanoTime())
                .build()
        )
    }

    /**
     * Reads the total back from the server; null when the call is not a Success or any step of the
     * payload path is null.
     */
    private fun serverSteps(): String? {
        val main = runBlocking { pedometerRepository.getPedometerMain(0) }
        return (main as? NetworkResult.Success)?.data?.payload?.componentsData?.totalInfo?.totalSteps
    }

    @Test
    fun boundServiceStepsReachTheListenersAndAreUploadedEveryThreeHundredSteps() {
        // Sign-in, the agreement and ACTIVITY_RECOGNITION together make canTrackSteps true; the
        // next test shows it false without the first and last.
        clients.logIn()
        repository.saveAgreedToTerms(true)
        shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        assertTrue(repository.canTrackSteps)
        serviceAvailableForBinding()

        val heard = mutableListOf<Int>()
        val listener = object : PedometerListener.PedometerListenerStub() {
            override fun onStepsChanged(steps: Int) {
                heard += steps
            }
        }
        repository.addListener(listener)
        var connected: Boolean? = null
        repository.bindPedometerService { connected = it }
        // The connection callback is posted to the main looper, so it only runs once the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, connected)

        // The first reading is the baseline, so each count is reading − 5000: 5000 → 0, 5120 →
        // 120, 5350 → 350.
        counterReads(5000) // the day's baseline
        counterReads(5120)
        counterReads(5350)
        assertEquals(350, repository.getStepCount())
        // takeLast leaves out anything the listener heard before these three readings.
        assertEquals(listOf(0, 120, 350), heard.takeLast(3))

        // 350 crossed the first 300-step mark, so the count went up to the server; 120 did not.
        var uploaded: String? = null
        // The upload runs in the background, so the server is polled up to 100 times, 50 ms apart
        // (about 5 s).
        for (attempt in 1..100) {
            uploaded = serverSteps()
            if (uploaded == "350") break
            Thread.sleep(50)
        }
        assertEquals("350", uploaded)

        // After unbinding, the repository no longer hears the service.
        repository.unbindPedometerService()
        // Still bound, this reading would make 600; the listener keeps 350 and getStepCount
        // reports 0.
        counterReads(5600)
        assertEquals(350, heard.last())
        assertEquals(0, repository.getStepCount())
    }

    @Test
    fun withoutSignInOrPermissionNothingIsBoundOrCounted() {
        // Only the agreement is saved: setUp left nobody signed in and no permission is granted.
        repository.saveAgreedToTerms(true)
        assertFalse(repository.canTrackSteps)
        repository.startPedometer()
        // A null nextStartedService means startPedometer made no startService call.
        assertNull(shadowOf(context).nextStartedService)
        assertEquals(0, repository.getStepCount())
        // Unbinding when nothing was bound must not throw.
        repository.unbindPedometerService()
    }

    @Test
    fun afterABootTheReceiverRebasesTodaysCountOnTheRestartedCounter() {
        // Today's date in the form the stored date uses, so the values below count as today's and
        // not as a past day's.
        val today = Calendar.getInstance().formatCompactDate
        preference.putString("STR_PEDOMETER_TODAY_DATE", today)
        preference.putInt("INT_PEDOMETER_TODAY_START_STEPS", 10000)
        preference.putInt("INT_PEDOMETER_TODAY_STEPS", 2500)
        shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)

        // The receiver's Hilt base injects it from the application's graph on the broadcast
        HanaBootCompletedReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))

        // The counter restarted from 0 and now reads 400: today's 2,500 steps are kept below it.
        counterReads(400)
        // The rebase keeps the count: start = 400 − 2500 = −2500, so steps = 400 − (−2500) = 2900,
        // the 2,500 kept plus 400 new.
        assertEquals(-2500, preference.getInt("INT_PEDOMETER_TODAY_START_STEPS"))
        // Nobody is signed in, so the service is not started.
        assertNull(shadowOf(context).nextStartedService)
    }

    @Test
    fun aBootWithoutTheActivityPermissionLeavesTheStoredCountAlone() {
        preference.putString("STR_PEDOMETER_TODAY_DATE", Calendar.getInstance().formatCompactDate)
        preference.putInt("INT_PEDOMETER_TODAY_START_STEPS", 10000)
        preference.putInt("INT_PEDOMETER_TODAY_STEPS", 2500)
        // With the permission denied, the receiver's rebase path is the one under test.
        shadowOf(context).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION)

        HanaBootCompletedReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))

        counterReads(400)
        // The start value is untouched, so the 400 reading did not rebase today's count.
        assertEquals(10000, preference.getInt("INT_PEDOMETER_TODAY_START_STEPS"))
    }
}
