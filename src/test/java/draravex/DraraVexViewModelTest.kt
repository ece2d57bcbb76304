package draravex

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.valueOrNull
import app.di.ServedClients
import app.draravex.repository.DraraVexRepositoryImpl
import app.draravex.toSubscribeState
import app.hana.live.DraraVexParams
import app.pip.LiveEnums
import app.pip.LiveEvent
import app.pip.LiveJsBridge
import com.cylevo.dotcom.AppGlobals
import dagger.Lazy
import event2.HanaEvent
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import app.login.LoginFragment
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * Live commerce: DraraVexViewModel with DraraVexRepositoryImpl on the gateway client that
 * NetworkModule builds, against the stand-in server's broadcasts (data/draravex.json).
 */
@RunWith(RobolectricTestRunner::class)
class DraraVexViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var clients: ServedClients
    private lateinit var repository: DraraVexRepositoryImpl
    private lateinit var viewModel: DraraVexViewModel

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.LOGIN", "http://127.0.0.1:$port")
        clients = ServedClients(context)
        clients.authLocal.clear()
        repository = DraraVexRepositoryImpl(Lazy { clients.api })
        viewModel = DraraVexViewModel(clients.authApi, repository)
        // The app keeps the init answer (with its picture-in-picture domains) here at start.
        AppGlobals.versionInfo = runBlocking { clients.api.getAppInit(HashMap()) }.body()!!.initAppData
        AppGlobals.pendingLink = ""
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(viewModel)
        AppGlobals.versionInfo = null
        System.clearProperty("server.GW")
        System.clearProperty("server.LOGIN")
        StubServer.stop(port)
    }

    private fun settle(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun params(page: String) = DraraVexParams(page, "LB1001", "Jeju spring package live", "1000000001", "2026-12-15T21:00:00", "2026-12-15T19:00:00")

    // A broadcast started on a picture-in-picture domain plays full screen with the player token.
    @Test
    fun aLiveBroadcastPlaysFullScreenWithTheServersToken() {
        HanaEvent.startDraraVex(context, params("https://live.example.com/player/LB1001?accessToken=old&lang=ko"))

        assertEquals(LiveEnums.ScreenMode.FULL_SCREEN_MODE, viewModel.statusState.value)
        assertEquals("Jeju spring package live", viewModel.broadcast.broadcastName)
        // The old token is dropped; the current one (none yet) is added.
        assertEquals("", Uri.parse(viewModel.liveUrlState.value ?: "").getQueryParameter("accessToken"))
        assertEquals("ko", Uri.parse(viewModel.liveUrlState.value ?: "").getQueryParameter("lang"))

        viewModel.reloadBroadcast()
        settle { !Uri.parse(viewModel.liveUrlState.value ?: "").getQueryParameter("accessToken").isNullOrEmpty() }
        val token = runBlocking { repository.getLiveToken() }!!.liveTokenData.coreToken
        assertEquals(token, AppGlobals.pendingLink)
        assertEquals(token, Uri.parse(viewModel.liveUrlState.value ?: "").getQueryParameter("accessToken"))

        // The page reports the broadcast's state; what it cannot read counts as no broadcast.
        viewModel.updateBroadcastState("{\"broadcastStateCode\":\"onair\"}")
        assertEquals(LiveEnums.BroadcastState.ONAIR, viewModel.broadcastState.value)
        viewModel.updateBroadcastState("not json")
        assertEquals(LiveEnums.BroadcastState.NONE, viewModel.broadcastState.value)

        viewModel.resetState()
        assertNull(viewModel.liveUrlState.value)
        assertEquals(LiveEnums.ScreenMode.NONE, viewModel.statusState.value)
    }

    /** The screens the app is asked to open (MoveCommand.MOVE), as MainActivity would receive them. */
    class Moves {
        val urls = mutableListOf<String?>()

        @Subscribe
        fun onEvent(event: HanaEvent) {
            if (event.command == HanaEvent.MoveCommand.MOVE) urls += event.getString(HanaEvent.URL_KEY)
        }
    }

    // The page's calls on the "sauceflex" bridge, as the overlay hands them to the view model.
    @Test
    fun aProductTappedInTheLivePageOpensItAndKeepsTheBroadcastInPictureInPicture() {
        val events = mutableListOf<LiveEvent>()
        val bridge = LiveJsBridge { events += it }
        bridge.sauceflexBroadcastStatus("{\"broadcastStateCode\":\"onair\"}")
        bridge.sauceflexMoveProduct("{\"linkUrl\":\"https://www.example.com/product/JKP1001\",\"broadcastIdx\":\"LB1001\",\"price\":\"270000\",\"isSoldout\":false}")
        bridge.sauceflexPictureInPicture()
        assertEquals(3, events.size)
        assertEquals(LiveEvent.PictureInPictureEvent, events[2])

        val moves = Moves()
        EventBus.getDefault().register(moves)
        try {
            HanaEvent.startDraraVex(context, params("https://live.example.com/player/LB1001"))
            viewModel.updateBroadcastState((events[0] as LiveEvent.BroadcastStatus).value)
            viewModel.onProductEvent(events[1])
            assertEquals(LiveEnums.ScreenMode.PIP_MODE, viewModel.statusState.value)
            assertEquals(listOf<String?>("https://www.example.com/product/JKP1001"), moves.urls)

            // With no broadcast on air, the product page opens and the player closes.
            viewModel.setStatus(LiveEnums.ScreenMode.FULL_SCREEN_MODE)
            viewModel.updateBroadcastState()
            viewModel.onProductEvent(events[1])
            assertEquals(LiveEnums.ScreenMode.NONE, viewModel.statusState.value)
            assertNull(viewModel.liveUrlState.value)
            assertEquals(2, moves.urls.size)

            // Events that carry no link (the PiP button) move nowhere.
            viewModel.onProductEvent(events[2])
            assertEquals(2, moves.urls.size)
        } finally {
            EventBus.getDefault().unregister(moves)
        }
    }

    @Test
    fun aBroadcastOffThePictureInPictureDomainsDoesNotStart() {
        HanaEvent.startDraraVex(context, params("https://elsewhere.example.org/player/LB1001"))
        HanaEvent.startDraraVex(context, params("http://live.example.com/player/LB1001"))

        assertEquals(LiveEnums.ScreenMode.NONE, viewModel.statusState.value)
        assertNull(viewModel.liveUrlState.value)
    }

    @Test
    fun theBroadcastListAndAProductLinkComeFromTheServer() = runBlocking {
        val list = repository.getLiveData(null)!!.liveData
        assertEquals(listOf("LB1001", "LB1002"), list.map { it.broadcastId })
        assertEquals(listOf("P1001", "P1002"), list[0].liveProductList.map { it.productId })
        // Signed out: no alarm is on and nobody is subscribed.
        assertFalse(list.any { it.isAlarmOn || it.isSubscribed })

        assertEquals("https://www.example.com/product/JKP1002", repository.getLiveProduct("LB1001", "P1002")!!.liveProductData.productUrl)
        assertNull(repository.getLiveProduct("LB1001", "P2001"))
    }

    // A live alarm is set, shows in the list, and the same call cancels it.
    @Test
    fun aLiveAlarmIsSetThenCancelled() = runBlocking {
        clients.logIn()
        val set = repository.pushLiveNotification("LB1002", "20261220200000", "Osaka winter deals")!!.data
        assertEquals("true", set.result)
        assertEquals("200", set.code)
        var list = repository.getLiveData(null)!!.liveData
        assertTrue(list.first { it.broadcastId == "LB1002" }.isAlarmOn)
        assertFalse(list.first { it.broadcastId == "LB1001" }.isAlarmOn)
        // The member takes every live alarm (a subscriber in the stand-in's data).
        assertTrue(list.all { it.isSubscribed })
        assertTrue(clients.api.subscribeDraravex().valueOrNull()!!.toSubscribeState().isSubscribed)

        assertEquals("200", repository.pushLiveNotification("LB1002", "20261220200000", "Osaka winter deals")!!.data.code)
        list = repository.getLiveData(null)!!.liveData
        assertFalse(list.first { it.broadcastId == "LB1002" }.isAlarmOn)
    }

    @Test
    fun aLiveAlarmForNoBroadcastOrWithoutATitleFails() = runBlocking {
        clients.logIn()
        val unknown = repository.pushLiveNotification("LB9999", "20261220200000", "Nothing")!!.data
        assertNotEquals("200", unknown.code)
        assertEquals("NOT_FOUND", unknown.code)
        assertEquals("BAD_REQUEST", repository.pushLiveNotification("LB1002", "20261220200000", "")!!.data.code)
        // Nothing was set by the failed calls.
        assertFalse(repository.getLiveData(null)!!.liveData.any { it.isAlarmOn })
    }

    // The page's login button sends the member to the login screen, which brings them back to the
    // player; after the login the player returns full screen.
    @Test
    fun aLoginFromTheLivePlayerReturnsToItFullScreen() {
        val moves = mutableListOf<HanaEvent>()
        val recorder = object {
            @Subscribe
            fun onEvent(event: HanaEvent) {
                if (event.command == HanaEvent.MoveCommand.MOVE) moves += event
            }
        }
        EventBus.getDefault().register(recorder)
        try {
            HanaEvent.startDraraVex(context, params("https://live.example.com/player/LB1001"))
            // What MainActivity does with the overlay's LoginEvent.LOGIN when no web page is open; the
            // stand-in's init data turns the native login screen on
            HanaEvent.moveToLoginForPip(webViewIsTop = "", redirectUri = "")
            viewModel.setStatus(LiveEnums.ScreenMode.PIP_MODE)
            assertEquals(LoginFragment::class.java, moves.single().getAny(HanaEvent.FRAGMENT_KEY))
            assertTrue(moves.single().getString(HanaEvent.SCREEN_KEY)!!.contains("pip"))

            EventBus.getDefault().post(HanaEvent(HanaEvent.LoginEvent.LOGIN_SUCCESS))
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
            assertEquals(LiveEnums.ScreenMode.FULL_SCREEN_MODE, viewModel.statusState.value)
        } finally {
            EventBus.getDefault().unregister(recorder)
        }
    }
}
