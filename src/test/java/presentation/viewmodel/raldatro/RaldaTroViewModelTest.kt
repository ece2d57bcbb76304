/*
 * Checks RaldaTroViewModel and RaldaTroRepositoryImpl against a StubServer on both "server.GW" and
 * "server.OPEN_CHAT": the loaded trip's fields and part order, adding and removing interest spots,
 * refused spot requests, failed loads and a reply without renderOrder. The companion's joined
 * builds the view model and all its collaborators from one ServedClients, and RaldaTroScreenTest
 * reuses joined, load and settle. The view model loads off the main thread, so tests wait with
 * settle, which idles the main looper until a condition holds or a deadline passes. Each test
 * signs in itself, since joined leaves the stored auth cleared.
 */
package presentation.viewmodel.raldatro

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.action.RaldaTroConstants
import app.dto.RaldaTroDto
import app.dto.toProduct
import app.di.NetworkModule
import app.di.ServedClients
import app.openchat3.OpenChatNavigationHandler
import app.openchat4.OpenChatPreference
import app.pedometer.repository.PedometerRepositoryImpl
import app.pedometer2.PedometerMoveUseCase
import app.repository.CynoDorRepositoryImpl
import app.security.PermissionCheckUseCaseImpl
import app.toast.DialogEventHolder
import app.util.AppPreferences
import com.google.gson.Gson
import dagger.Lazy
import di.RaldaTroRepositoryImpl
import kotlinx.coroutines.runBlocking
import openchat.OpenChatServiceRepository
import openchat.repository.ChatDetailRepositoryImpl
import openchat.repository.JoinChatRoomRepositoryImpl
import openchat.repository.UserRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pedometer.service.PedometerServiceRepository
import stubs.server.StubServer
import tms.TmsManager

/**
 * The personal travel home: RaldaTroViewModel with RaldaTroRepositoryImpl on the gateway client
 * that NetworkModule builds, against the stand-in server's booked trip and interest spots.
 */
@RunWith(RobolectricTestRunner::class)
class RaldaTroViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var clients: ServedClients
    private lateinit var repository: RaldaTroRepositoryImpl
    private lateinit var viewModel: RaldaTroViewModel

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        // joined clears the stored auth, so each test starts signed out.
        val joined = joined(context)
        clients = joined.clients
        repository = joined.repository
        viewModel = joined.viewModel
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    private fun load() = Companion.load(viewModel)

    /**
     * The recommended spot with this code; first throws when none has it, and the !! fails when no
     * data or no recommendTravels is held.
     */
    private fun spot(code: String) = viewModel.raldaTroData.value!!.recommendTravels!!.first { it.code == code }

    /**
     * Returns what the callback passed, or null if it was not called within settle's default 10 s.
     */
    private fun setSpot(on: Boolean, code: String): Boolean? {
        var result: Boolean? = null
        viewModel.updateInterestTravelSpot(on, spot(code), 0) { result = it }
        settle { result != null }
        return result
    }

    @Test
    fun initShowsTheBookedTripAndItsParts() {
        clients.logIn()
        load()

        val data = viewModel.raldaTroData.value!!
        assertEquals("BEFORE", data.header.status)
        assertEquals("Osaka and Kyoto, 4 days", data.header.title)
        assertEquals("JOP1305260512KE", data.tag!!.packageProductCode)
        assertEquals(listOf("Osaka", "Kyoto"), data.monthlyWeather!!.map { it.city })
        assertEquals(2, data.scheduleSummary!!.schedules.size)
        assertEquals("Incheon Airport Terminal 1, counter K", data.meetingPoint!!.location)
        assertEquals(true, data.reservationStatus!!.isContractSigned)
        assertEquals("ありがとう", data.localExpressions!![1].pronunciationNative)
        // HEADER is drawn by the screen itself; the other parts keep the server's order.
        val parts = viewModel.filterRenderOrder(data.renderOrder)
        assertEquals(RaldaTroConstants.ComponentRenderOrder.RESERVATION_STATUS, parts.first())
        assertFalse(parts.contains(RaldaTroConstants.ComponentRenderOrder.HEADER))
        assertEquals(data.renderOrder.size - 1, parts.size)
        // A trip that has not started is not "present".
        assertFalse(viewModel.isPresentAndLoaded())
    }

    @Test
    fun anInterestSpotIsAddedThenRemovedAndTheNextInitShowsIt() {
        clients.logIn()
        load()
        // As the server first sends them: FUK not kept, CTS kept.
        assertFalse(spot("FUK").addedSpot)
        assertTrue(spot("CTS").addedSpot)

        assertEquals(true, setSpot(true, "FUK"))
        // A fresh load reads the spot back from the server, not from the view model's own copy.
        load()
        assertTrue(spot("FUK").addedSpot)

        assertEquals(true, setSpot(false, "FUK"))
        assertEquals(true, setSpot(false, "CTS"))
        load()
        assertFalse(spot("FUK").addedSpot)
        assertFalse(spot("CTS").addedSpot)

        // Removing a spot that is not kept fails and changes nothing.
        assertEquals(false, setSpot(false, "FUK"))
    }

    @Test
    fun spotsThatAreNotRecommendedOrHaveNoCodeAreRefused() = runBlocking {
        clients.logIn()
        // An empty code and an unknown code are both refused; only a recommended code goes
        // through.
        assertTrue(repository.updateInterestTravelSpot("Fukuoka", "").isFailure)
        assertTrue(repository.updateInterestTravelSpot("Nowhere", "XXX").isFailure)
        assertTrue(repository.deleteInterestTravelSpot("XXX").isFailure)
        assertTrue(repository.updateInterestTravelSpot("Fukuoka", "FUK").isSuccess)
    }

    @Test
    fun failedInitLeavesNoData() {
        // Signed out: nothing is fetched.
        viewModel.initRaldaTro(RaldaTroConstants.EntryPoint.GNB)
        // With a condition that is never true, settle waits the full 2 s for anything the call
        // started to finish.
        settle(2_000) { false }
        assertNull(viewModel.raldaTroData.value)
        // Signed out, the repository call itself fails.
        assertTrue(runBlocking { repository.getRaldaTro() }.isFailure)

        // Signed in, but the server is gone: the load fails and no data is held.
        clients.logIn()
        // The server stops after sign-in, so the load has credentials but no server to answer.
        StubServer.stop(port)
        viewModel.initRaldaTro(RaldaTroConstants.EntryPoint.GNB)
        settle(2_000) { false }
        assertNull(viewModel.raldaTroData.value)
        assertFalse(viewModel.isPresentAndLoaded())
    }

    @Test
    fun anAnswerWithoutRenderOrderGivesAHomeWithNoParts() {
        // The JSON has no renderOrder, so Gson leaves that field unset and toProduct turns it into
        // an empty list.
        val home = Gson().fromJson("""{"header": {"title": "Osaka"}}""", RaldaTroDto::class.java).toProduct()
        assertEquals(emptyList<String>(), home.renderOrder)
    }

    /** The view model and its repository joined as the Hilt modules join them. */
    class Joined(val clients: ServedClients, val repository: RaldaTroRepositoryImpl, val viewModel: RaldaTroViewModel)

    companion object {
        /** Joins the view model to the gateway client at the "server.GW" the caller set. */
        fun joined(context: Context): Joined {
            // One ServedClients feeds every repository below, so they all share its sign-in state
            // and base addresses.
            val preferences = AppPreferences(context)
            val clients = ServedClients(context)
            clients.authLocal.clear()
            val dialogs = DialogEventHolder()
            val api = clients.api
            // The clients are read once here and captured by the Lazy wrappers below.
            val openChatApi = clients.openChatApi
            val authApi = clients.authApi
            val repository = RaldaTroRepositoryImpl(Lazy { api })
            val viewModel = RaldaTroViewModel(
                PermissionCheckUseCaseImpl(),
                repository,
                authApi,
                CynoDorRepositoryImpl(NetworkModule.provideCynoDorService(), authApi),
                preferences,
                PedometerMoveUseCase(
                    context,
                    PedometerServiceRepository(context, authApi, PedometerRepositoryImpl(Lazy { api }, clients.userLocal), preferences),
                    clients.authLocal,
                    dialogs
                ),
                OpenChatNavigationHandler(
                    authApi,
                    ChatDetailRepositoryImpl(openChatApi, openChatApi),
                    JoinChatRoomRepositoryImpl(Lazy { openChatApi }),
                    UserRepositoryImpl(Lazy { api }, clients.userLocal),
                    Lazy<OpenChatServiceRepository> { error("open chat is not entered in these tests") },
                    OpenChatPreference(context),
                    dialogs
                ),
                TmsManager(context, dialogs)
            )
            return Joined(clients, repository, viewModel)
        }

        /** Runs the main looper until [done] holds; the view model loads on the IO dispatcher. */
        fun settle(timeoutMs: Long = 10_000, done: () -> Boolean) {
            // The deadline is wall-clock time, so the wait is real even though the looper is
            // shadowed.
            val deadline = System.currentTimeMillis() + timeoutMs
            // done is checked before each idle, so a condition already true returns at once; the
            // sleep gives background work time to post its result.
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // A last idle runs tasks posted after the final check, whether done turned true or the
            // deadline passed.
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** A fresh START load, which always fetches. */
        fun load(viewModel: RaldaTroViewModel) {
            // Clearing the value makes settle wait for this load's data instead of returning at
            // once on what an earlier load left.
            viewModel.raldaTroData.value = null
            viewModel.initRaldaTro(RaldaTroConstants.EntryPoint.START)
            settle { viewModel.raldaTroData.value != null }
        }
    }
}
