/*
 * Runs one chat-room scenario end to end. setUp starts StubServer and ChatSocket, sets the
 * "server.GW" and "server.OPEN_CHAT" properties to them, stores this side's member and reports a
 * Wi-Fi network; it also connects a second member's socket. show builds the room's view model by
 * hand and sets the screen's content. The test reads the screen through semantics nodes and acts
 * on nodes found by test tag. It waits with waitFor, which keeps idling the main looper and laying
 * out Compose until a condition holds. tearDown destroys the activity first, then closes the
 * sockets and stops both servers.
 */
package app.chatroom

import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.chatroom2.ChatRoomViewModel
import app.di.ServedClients
import app.navigation2.TypedDestination
import app.openchat3.OpenChatUploadUseCase
import app.openchat4.OpenChatPreference
import app.openchat4.SocketManager
import com.cylevo.dotcom.ProgramStartTest
import com.google.gson.Gson
import dagger.Lazy
import io.socket.client.IO
import io.socket.client.Socket
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit.MILLISECONDS
import openchat.repository.ChatDetailRepositoryImpl
import openchat.repository.UserRepositoryImpl
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.ChatSocket
import stubs.server.StubServer

/**
 * The chat room as the open-chat container shows it: ChatRoomContainerScreen on its ROOT
 * route with the room's ChatRoomViewModel, drawn in an activity against the stand-in server and
 * its socket, with a second member connected as a plain socket.io client.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ChatRoomScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private var chatPort = 0
    private val heard = CopyOnWriteArrayList<JSONObject>()
    private lateinit var other: Socket
    private lateinit var screen: ActivityController<ComponentActivity>

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        // A socket that an earlier test's app left reconnecting to its own, stopped server.
        runCatching { SocketManager.disconnect() }
        port = StubServer.start(0)
        // ChatSocket is given StubServer's port and returns its own, which the OPEN_CHAT property
        // and the second client then use.
        chatPort = ChatSocket.start(port)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$chatPort")
        // Written before show, so the view model finds a stored member id and name in
        // OpenChatPreference.
        OpenChatPreference(context).apply { id = "1001"; name = "Mina" }.commitPreferences()
        // Gives the active network a Wi-Fi transport on the shadow ConnectivityManager, so
        // connectivity checks in the app see one.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
        // Websocket only, and forceNew so this client gets a connection of its own instead of
        // sharing one with the app's socket.
        other = IO.socket("http://127.0.0.1:$chatPort", IO.Options().apply { transports = arrayOf("websocket"); forceNew = true })
        // Socket.io calls back on its own thread while the test thread reads heard, hence the
        // CopyOnWriteArrayList.
        other.on("acknowledgement") { args -> heard += args[0] as JSONObject }
        other.connect()
    }

    @After
    fun tearDown() {
        // The screen is torn down and idled first, so it is gone before the sockets under it are
        // closed.
        screen.pause().stop().destroy()
        idle(200)
        other.disconnect()
        runCatching { SocketManager.disconnect() }
        ChatSocket.stop(chatPort)
        StubServer.stop(port)
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
    }

    private fun show(roomId: Int): ChatRoomViewModel {
        val clients = ServedClients(context)
        val repository = ChatDetailRepositoryImpl(clients.openChatApi, clients.openChatApi)
        // The room id arrives the way navigation passes it: as the JSON of ChatRoomContainerData
        // under TypedDestination.DATA_KEY in the SavedStateHandle.
        val viewModel = ChatRoomViewModel(
            context, repository, OpenChatUploadUseCase(context, repository),
            UserRepositoryImpl(Lazy { clients.api }, clients.userLocal), OpenChatPreference(context),
            SavedStateHandle(mapOf(TypedDestination.DATA_KEY to Gson().toJson(TypedDestination.ChatRoomContainerData(roomId)))),
        )
        // Robolectric can only build an activity the package manager knows, so ComponentActivity
        // is registered first.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screen.get().setContent { ChatRoomContainerScreen(viewModel, finish = {}) }
        return viewModel
    }

    private fun nodes(): List<SemanticsNode> = ProgramStartTest.nodes(screen.get().window.decorView)
    private fun texts() = ProgramStartTest.texts(screen.get().window.decorView)
    /**
     * Takes the first node whose TestTag equals tag; first() throws when no such node is on
     * screen.
     */
    private fun node(tag: String) = nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    @Test
    fun theRoomShowsItsMessagesAndWhatTheMembersSend() {
        // The second member says it is inside room 102 before the screen for that room opens.
        other.emit("userInsideChatroom", JSONObject().put("room_id", 102).put("is_inside_chatroom", "y"))
        show(102)
        waitFor { "Thanks!" in texts() }
        // The room's title and its history, as the stand-in keeps them.
        assertTrue(texts().toString(), texts().containsAll(listOf("Ramen near Shinjuku?", "Fuunji, worth the wait.", "Thanks!")))

        // Typed and sent from the screen: the other member hears it.
        node("chatInput").config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Shibuya at 7"))
        // The pause lets the typed text reach the screen's state before the send click reads it.
        idle(100)
        node("chatSend").config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { heard.isNotEmpty() }
        // single() also fails the test if more than one acknowledgement arrived.
        assertEquals("Shibuya at 7", heard.single().getString("message"))

        // The other member's answer shows in the room.
        other.emit("sendMessage", JSONObject().put("user_id", 1003).put("room_id", 102).put("message", "See you there").put("content_type", "text").put("message_id", "1003-102-2"))
        waitFor { "See you there" in texts() }
        assertTrue(texts().toString(), texts().containsAll(listOf("See you there", "Shibuya at 7", "Thanks!")))
    }

    /**
     * Runs ms/50 steps, at least one; each moves the main looper's clock 50ms and sleeps 10ms of
     * real time so background threads can progress. For example, idle(200) runs 4 steps.
     */
    private fun idle(ms: Long) {
        repeat((ms / 50).toInt().coerceAtLeast(1)) {
            shadowOf(Looper.getMainLooper()).idleFor(50, MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /**
     * Does not throw on timeout; the assertion after it reports the failure. The final layOut
     * makes the last state readable.
     */
    private fun waitFor(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            idle(50)
            layOut(screen.get().window.decorView)
        }
        layOut(screen.get().window.decorView)
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun layOut(view: android.view.View) {
        // Walks the view tree and calls measureAndLayoutForTest on every Compose root, so its
        // semantics show the latest state; other leaf views are skipped.
        when (view) {
            is androidx.compose.ui.platform.ViewRootForTest -> view.measureAndLayoutForTest()
            is android.view.ViewGroup -> (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
        }
    }
}
