/*
 * Checks CommonMainViewModel's unread chat badge, its native-home event and its simple-home switch
 * against a local StubServer. viewModel() sets both server properties for a port before building
 * ServedClients and optionally signs in. It then wires the repositories and
 * OpenChatNavigationHandler around those same clients. The badge loads asynchronously, so
 * awaitCount idles the main looper and polls unreadMessageCount. The test class collects the
 * HanaEvents posted on the default EventBus.
 */
package app.home2

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.ServedClients
import app.openchat3.OpenChatNavigationHandler
import app.openchat4.OpenChatPreference
import app.pedometer.repository.PedometerRepositoryImpl
import app.toast.DialogEventHolder
import app.util.AppPreferences
import dagger.Lazy
import event2.HanaEvent
import openchat.OpenChatServiceRepository
import openchat.repository.ChatDetailRepositoryImpl
import openchat.repository.JoinChatRoomRepositoryImpl
import openchat.repository.OpenChatUserRepositoryImpl
import openchat.repository.UserRepositoryImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pedometer.service.PedometerServiceRepository
import stubs.server.StubServer

/**
 * The home toolbar and floating buttons: CommonMainViewModel with the open chat client that NetworkModule
 * builds, against the stand-in server's open chat rooms (openchat.json).
 */
@RunWith(RobolectricTestRunner::class)
class CommonMainViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The same preferences object goes to every view model a test builds, so a setting written by
     * one is read back by the next.
     */
    private val preferences = AppPreferences(context)
    private val events = mutableListOf<HanaEvent>()
    private var port = 0

    @Subscribe fun onEvent(event: HanaEvent) { events += event }

    @Before
    fun setUp() {
        port = StubServer.start(0)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        for (server in listOf("GW", "OPEN_CHAT")) System.clearProperty("server.$server")
        StubServer.stop(port)
    }

    /** The view model joined as the Hilt modules join it, on the servers at [serverPort]; [signIn]: a member signed in first. */
    private fun viewModel(serverPort: Int = port, signIn: Boolean = false): CommonMainViewModel {
        // Set before ServedClients is built so its clients use this port; a port with no server
        // makes every call fail.
        for (server in listOf("GW", "OPEN_CHAT")) System.setProperty("server.$server", "http://127.0.0.1:$serverPort")
        val clients = ServedClients(context)
        if (signIn) clients.logIn()
        val api = clients.api
        val openChatApi = clients.openChatApi
        val authApi = clients.authApi
        return CommonMainViewModel(
            authApi,
            PedometerServiceRepository(context, authApi, PedometerRepositoryImpl(Lazy { api }, clients.userLocal), preferences),
            OpenChatUserRepositoryImpl(Lazy { openChatApi }, authApi),
            preferences,
            OpenChatNavigationHandler(
                authApi, ChatDetailRepositoryImpl(openChatApi, openChatApi), JoinChatRoomRepositoryImpl(Lazy { openChatApi }),
                UserRepositoryImpl(Lazy { api }, clients.userLocal), Lazy<OpenChatServiceRepository> { error("not entered here") },
                OpenChatPreference(context), DialogEventHolder()
            )
        )
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds, and returns quietly on timeout,
     * so the assertion after it reports the result.
     */
    private fun awaitCount(viewModel: CommonMainViewModel, done: (String) -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done(viewModel.unreadMessageCount.value)) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theToolbarShowsTheUnreadChatMessagesAndKeepsTheHomeSwitch() {
        val viewModel = viewModel(signIn = true)
        assertTrue(viewModel.isFirstStart)
        viewModel.fetchUnreadMessageCount()
        awaitCount(viewModel) { it.isNotEmpty() }
        // the member's: 3 + 12 in the member's rooms and 1 in a one-to-one room
        assertEquals("16", viewModel.unreadMessageCount.value)

        viewModel.openNativeHome()
        // single with a predicate fails unless exactly one NATIVE GnbEvent was posted; its
        // STR_SCREEN must be home.
        assertEquals("home", events.single { it.command == HanaEvent.GnbEvent.NATIVE }.getString("STR_SCREEN"))

        // The simple-home switch holds over the next start, either way.
        viewModel.toggleSimpleHome()
        // Each viewModel() call builds a fresh view model over the shared preferences, so the
        // value read is the one the toggle stored.
        assertTrue(viewModel().simpleHomeEnabled.value)
        viewModel.toggleSimpleHome()
        assertFalse(viewModel().simpleHomeEnabled.value)
    }

    @Test
    fun noChatServerLeavesTheBadgeEmpty() {
        // Stopped before the clients are built, so nothing listens on the port they use.
        StubServer.stop(port)
        val viewModel = viewModel()
        // Preset to 3 so the wait can tell when the failed fetch has cleared the badge to empty.
        viewModel.unreadMessageCount.value = "3"
        viewModel.fetchUnreadMessageCount()
        awaitCount(viewModel) { it.isEmpty() }
        assertEquals("", viewModel.unreadMessageCount.value)
    }
}
