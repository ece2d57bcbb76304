/*
 * Tests PedometerMoveUseCase.startPedometer by recording MOVE HanaEvents from the default EventBus
 * and reading alerts from DialogEventHolder. The path taken depends on three things: whether a
 * TYPE_STEP_COUNTER sensor was added to Robolectric's sensor shadow, whether the clients are
 * signed in, and whether the member's agreement was stored on the StubServer. setUp builds the
 * repository, the service repository and the use case in that order and registers the recorder;
 * tearDown unregisters it so later tests do not feed this instance.
 */
package app.pedometer2

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.ServedClients
import app.pedometer.repository.PedometerRepositoryImpl
import app.toast.DialogEventHolder
import app.ui.base.PedometerFragment
import app.ui.fragment.WebViewFragment
import app.util.AppPreferences
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ResourceIds
import dagger.Lazy
import event2.HanaEvent
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import pedometer.service.PedometerServiceRepository
import stubs.server.StubServer

/**
 * Opening the pedometer (tab, link, web, menu, personal travel home) through PedometerMoveUseCase:
 * the MOVE event that brings up PedometerFragment, with the member's agreement read from the
 * stand-in server first.
 */
@RunWith(RobolectricTestRunner::class)
class PedometerMoveUseCaseTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val preference = AppPreferences(context)
    private var port = 0
    private lateinit var clients: ServedClients
    private lateinit var pedometerRepository: PedometerRepositoryImpl
    private lateinit var dialogEventHolder: DialogEventHolder
    private lateinit var useCase: PedometerMoveUseCase
    /**
     * Only MOVE events are kept; each test expects at most one.
     */
    private val moves = mutableListOf<HanaEvent>()

    /**
     * An inner class, so each event is appended to this test instance's moves list.
     */
    inner class MoveRecorder {
        @Subscribe
        fun onEvent(event: HanaEvent) {
            if (event.command == HanaEvent.MoveCommand.MOVE) moves += event
        }
    }

    private val recorder = MoveRecorder()

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        AppGlobals.deviceId = "pedometer-test-device"
        clients = ServedClients(context)
        clients.authLocal.clear()
        pedometerRepository = PedometerRepositoryImpl(Lazy { clients.api }, clients.userLocal)
        val serviceRepository = PedometerServiceRepository(context, clients.authApi, pedometerRepository, preference)
        dialogEventHolder = DialogEventHolder()
        useCase = PedometerMoveUseCase(context, serviceRepository, clients.authLocal, dialogEventHolder)
        EventBus.getDefault().register(recorder)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(recorder)
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    private fun awaitMove() {
        // Waits at most 200 rounds of 25 ms, about 5 s, idling the main looper each round; it
        // returns without failing, and single() in the asserts fails if no event or several
        // arrived.
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (moves.isNotEmpty()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun aMemberWhoAgreedOpensThePedometerHome() {
        // Adding a step counter lets the use case go past the sensor check.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        clients.logIn()
        // The agreement is stored on the server before the pedometer is opened.
        runBlocking { pedometerRepository.agreeUseOfPedometer() }

        useCase.startPedometer()
        awaitMove()
        // The event names the fragment class under "FRAGMENT" and carries the agreement flag.
        assertEquals(PedometerFragment::class.java, moves.single().getAny("FRAGMENT"))
        assertEquals(true, moves.single().getBooleanOrNull("TERMS_OF_SERVICE_AGREED"))
    }

    @Test
    fun aMemberWhoHasNotAgreedOpensTheTerms() {
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        clients.logIn()

        useCase.startPedometer()
        awaitMove()
        assertEquals(PedometerFragment::class.java, moves.single().getAny("FRAGMENT"))
        // The same fragment opens, but with the agreement flag false.
        assertEquals(false, moves.single().getBooleanOrNull("TERMS_OF_SERVICE_AGREED"))
    }

    @Test
    fun withoutAStepSensorOnlyTheNoSensorDialogShows() {
        // No sensor is added, and a single idle suffices because no event is expected.
        clients.logIn()
        useCase.startPedometer()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResourceIds.StringIds.noStepSensorTitle, dialogEventHolder.alertDialog.value?.title)
        assertTrue(moves.isEmpty())
    }

    @Test
    fun aSignedOutUserIsSentToLoginWithAWayBack() {
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        // Without logIn the MOVE event opens a web page whose URL carries a redirectNative
        // parameter, and no alert is set.
        useCase.startPedometer()
        awaitMove()
        assertEquals(WebViewFragment::class.java, moves.single().getAny("FRAGMENT"))
        assertTrue(moves.single().getString(HanaEvent.URL_KEY)!!.contains("redirectNative="))
        assertNull(dialogEventHolder.alertDialog.value)
    }
}
