package app.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.TravelApiService
import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.auth3.RequestLogin
import app.di.NetworkModule
import app.toast.DialogEventHolder
import app.util.AppPreferences
import com.cylevo.dotcom.AppGlobals
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import cynodor.ClickType
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import tms.TmsManager
import java.net.URL

/**
 * The server event log: CynoDorRepositoryImpl with the EventApi NetworkModule builds, against the
 * stand-in server, which keeps what each topic received (GET /__events?topic=).
 */
@RunWith(RobolectricTestRunner::class)
class CynoDorRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var userLocal: UserLocalDataSource
    private lateinit var authRemote: AuthRemoteDataSource
    private lateinit var repository: CynoDorRepositoryImpl

    @Before
    fun setUp() {
        port = StubServer.start(0)
        for (server in listOf("GW", "HANA_LOG_URL")) System.setProperty("server.$server", "http://127.0.0.1:$port")
        AppGlobals.screenName = ""
        AppGlobals.previousScreen = ""
        val authLocal = AuthLocalDataSource(AppPreferences(context))
        userLocal = UserLocalDataSource()
        lateinit var api: TravelApiService
        authRemote = AuthRemoteDataSource(Lazy { api }, authLocal, userLocal, TmsManager(context, DialogEventHolder()))
        api = NetworkModule.provideGatewayService(
            NetworkModule.provideGatewayRetrofit(Lazy { authRemote }, Lazy { authLocal }, Lazy { userLocal })
        )
        repository = CynoDorRepositoryImpl(NetworkModule.provideCynoDorService(), AuthUserRepositoryImpl(authRemote, authLocal, userLocal))
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        System.clearProperty("server.HANA_LOG_URL")
        StubServer.stop(port)
    }

    private fun events(topic: String): JsonArray =
        JsonParser.parseString(URL("http://127.0.0.1:$port/__events?topic=$topic").readText()).asJsonArray

    private fun awaitEvents(topic: String, count: Int): JsonArray {
        repeat(100) {
            events(topic).let { if (it.size() >= count) return it }
            Thread.sleep(50)
        }
        return events(topic)
    }

    @Test
    fun pageViewsAndClicksReachTheirTopicsWithTheSignedInUser() {
        runBlocking {
            authRemote.requestLogin(
                RequestLogin(issueType = "LOGIN", id = "traveler@example.com", password = "travel1234", from = RequestLogin.LoginFrom.LoginWithId),
                true
            )
        }
        repository.postCynoDor("/main", ClickType.COM)
        val views = awaitEvents("HNT_LOG_COM_01", 1)
        repository.postCynoDor("https://apptour.travel.example/search", ClickType.COM)
        repository.logEvent(CoroutineScope(Dispatchers.IO), "banner_click", mapOf("bannerId" to "B1", "position" to 2))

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
        StubServer.stop(port)
        repository.logEvent(CoroutineScope(Dispatchers.IO), "banner_click", "B1")
        repository.postCynoDor("/main", ClickType.COM)
        Thread.sleep(300)
        // The page view still moved the screen names on.
        assertEquals("/main", AppGlobals.previousScreen)
    }
}
