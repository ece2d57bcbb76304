/*
 * Sends page views and click events through CynoDorRepositoryImpl, built from NetworkModule's
 * CynoDor service and the AuthApi of ServedClients, and reads back what StubServer recorded under
 * each topic. Both the gateway and the log server properties point at the same local server, so
 * sign-in and event posts reach it. Tests poll that record with awaitEvents instead of reading it
 * once after a call. AppGlobals screen names are reset in setUp because the page-view path moves
 * them and they outlive a single test.
 */
package app.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.NetworkModule
import app.di.ServedClients
import com.cylevo.dotcom.AppGlobals
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import cynodor.ClickType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import java.net.URL

/**
 * The server event log: CynoDorRepositoryImpl with the EventApi NetworkModule builds, against the
 * stand-in server, which keeps what each topic received (GET /__events?topic=).
 */
@RunWith(RobolectricTestRunner::class)
class CynoDorRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var clients: ServedClients
    private lateinit var repository: CynoDorRepositoryImpl

    @Before
    fun setUp() {
        port = StubServer.start(0)
        // Both server entries must point at the local server before ServedClients and the service
        // are built below.
        for (server in listOf("GW", "HANA_LOG_URL")) System.setProperty("server.$server", "http://127.0.0.1:$port")
        // These globals carry over between tests, and the failing-send test checks previousScreen,
        // so both must start empty.
        AppGlobals.screenName = ""
        AppGlobals.previousScreen = ""
        clients = ServedClients(context)
        repository = CynoDorRepositoryImpl(NetworkModule.provideCynoDorService(), clients.authApi)
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        System.clearProperty("server.HANA_LOG_URL")
        StubServer.stop(port)
    }

    /**
     * Reads the server's JSON array for one topic; it throws if the server is down or the body is
     * not an array.
     */
    private fun events(topic: String): JsonArray =
        JsonParser.parseString(URL("http://127.0.0.1:$port/__events?topic=$topic").readText()).asJsonArray

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), returning as soon as the topic holds
     * at least count events; after that it returns whatever is there, so the assertions report the
     * shortfall.
     */
    private fun awaitEvents(topic: String, count: Int): JsonArray {
        repeat(100) {
            events(topic).let { if (it.size() >= count) return it }
            Thread.sleep(50)
        }
        return events(topic)
    }

    @Test
    fun pageViewsAndClicksReachTheirTopicsWithTheSignedInUser() {
        // Signing in first makes the page view carry the signed-in user's id in its uid field.
        clients.logIn()
        repository.postCynoDor("/main", ClickType.COM)
        // Waits for the first view before sending the second, so views[0] is this one and the
        // order of pages below is fixed.
        val views = awaitEvents("HNT_LOG_COM_01", 1)
        repository.postCynoDor("https://apptour.travel.example/search", ClickType.COM)
        repository.logEvent(CoroutineScope(Dispatchers.IO), "banner_click", mapOf("bannerId" to "B1", "position" to 2))

        // Waits for both page views; the click goes to its own topic and does not count here.
        val pages = awaitEvents("HNT_LOG_COM_01", 2)
        assertEquals(2, pages.size())
        val first = views[0].asJsonObject
        assertTrue(first["curConnUrl"].asString.endsWith("/main"))
        assertEquals("COM", first["eventNm"].asString)
        assertEquals("MDA", first["pathCd"].asString)
        assertEquals("traveler@example.com", first["uid"].asString)
        assertEquals("https://apptour.travel.example/search", pages[1].asJsonObject["curConnUrl"].asString)

        // A click goes to the click topic with the page the user came from and its data.
        val click = awaitEvents("HNT_LOG_CLK_01", 1)[0].asJsonObject
        assertEquals("banner_click", click["eventNm"].asString)
        assertEquals("B1", click["eventData"].asJsonObject["bannerId"].asString)
        assertEquals(2, click["eventData"].asJsonObject["position"].asInt)
    }

    @Test
    fun aSendThatFailsIsDroppedWithoutReachingTheCaller() {
        // With the server stopped before any send, every post fails; the test passes only if
        // neither call throws.
        StubServer.stop(port)
        repository.logEvent(CoroutineScope(Dispatchers.IO), "banner_click", "B1")
        repository.postCynoDor("/main", ClickType.COM)
        // Gives the failing sends time to run before the check.
        Thread.sleep(300)
        // The page view still moved the screen names on.
        assertEquals("/main", AppGlobals.previousScreen)
    }
}
