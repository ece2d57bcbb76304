/*
 * Exercises room messages over socket.io from end to end. setUp starts StubServer and then
 * ChatSocket, which is given StubServer's port. It points GW at StubServer and OPEN_CHAT at
 * ChatSocket, stores member 1001 "Mina" as the app's user and marks the device online over Wi-Fi.
 * It then connects a second client that records every acknowledgement event. Each test has that
 * client join room 102, enters the room through a ChatRoomViewModel built as navigation would
 * build it, and sends through ChatDetailSocketSender. It then checks both the view model's list
 * and the recorded events. tearDown closes both sockets before it stops the two servers.
 */
package app.chatroom2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.di.ServedClients
import app.navigation2.TypedDestination
import app.openchat3.OpenChatUploadUseCase
import app.openchat4.OpenChatPreference
import app.openchat4.SocketManager
import chat.detail.socket.ChatDetailSocketSender
import com.cylevo.dotcom.ProgramStartTest
import com.google.gson.Gson
import dagger.Lazy
import io.socket.client.IO
import io.socket.client.Socket
import java.util.concurrent.CopyOnWriteArrayList
import openchat.repository.ChatDetailRepositoryImpl
import openchat.repository.UserRepositoryImpl
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.ChatSocket
import stubs.server.StubServer

/**
 * Real-time messages in a room: ChatRoomViewModel and ChatDetailSocketSender on the app's
 * SocketManager, against the socket stand-in (ChatSocket) in front of the StubServer, with a second
 * member connected as a plain socket.io client.
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomSocketTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private var chatPort = 0
    private lateinit var repository: ChatDetailRepositoryImpl
    private lateinit var userRepository: UserRepositoryImpl
    /**
     * Filled from the socket client's callbacks and read on the test thread, so a copy-on-write
     * list is used.
     */
    private val heard = CopyOnWriteArrayList<JSONObject>()
    private lateinit var other: Socket

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        // A socket that an earlier test's app left reconnecting to its own, stopped server.
        runCatching { SocketManager.disconnect() }
        port = StubServer.start(0)
        // ChatSocket runs on its own port in front of StubServer; OPEN_CHAT points at it, so the
        // app's chat calls go through it.
        chatPort = ChatSocket.start(port)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$chatPort")
        val clients = ServedClients(context)
        repository = ChatDetailRepositoryImpl(clients.openChatApi, clients.openChatApi)
        userRepository = UserRepositoryImpl(Lazy { clients.api }, clients.userLocal)
        // The app's user is 1001 "Mina"; the first test checks that the sent message carries
        // user_id 1001.
        OpenChatPreference(context).apply { id = "1001"; name = "Mina" }.commitPreferences()
        // The app sees itself online over Wi-Fi until a test switches this off.
        online(true)
        // Websocket only, and forceNew gives this client a connection of its own, not shared with
        // another IO.socket call to the same address.
        other = IO.socket("http://127.0.0.1:$chatPort", IO.Options().apply { transports = arrayOf("websocket"); forceNew = true })
        // Registered before connect so no event is missed; args[0] is the acknowledgement's JSON
        // payload.
        other.on("acknowledgement") { args -> heard += args[0] as JSONObject }
        other.connect()
    }

    @After
    fun tearDown() {
        // The other member's client closes first, then the app's socket, then both servers.
        other.disconnect()
        runCatching { SocketManager.disconnect() }
        ChatSocket.stop(chatPort)
        StubServer.stop(port)
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
    }

    private fun online(on: Boolean) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (!on) {
            // Offline means no active network info at all.
            shadowOf(manager).setActiveNetworkInfo(null)
            return
        }
        // Online means the active network reports Wi-Fi transport.
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, wifi)
    }

    /**
     * Each call makes a new view model that loads the room from the server again; a second call
     * stands for a member who enters later.
     */
    private fun enter(roomId: Int) = ChatRoomViewModel(
        context,
        repository,
        OpenChatUploadUseCase(context, repository),
        userRepository,
        OpenChatPreference(context),
        SavedStateHandle(mapOf(TypedDestination.DATA_KEY to Gson().toJson(TypedDestination.ChatRoomContainerData(roomId)))),
    )

    private fun otherJoins(roomId: Int) {
        // Waits until the client is connected before it announces that it is inside the room with
        // is_inside_chatroom "y".
        settle { other.connected() }
        other.emit("userInsideChatroom", JSONObject().put("room_id", roomId).put("is_inside_chatroom", "y"))
    }

    @Test
    fun messagesTravelBothWaysThroughTheRoomAndStayInItsHistory() {
        otherJoins(102)
        val viewModel = enter(102)
        // Room 102 starts with three messages, and the room key is needed too because sendMessage
        // takes it.
        settle { viewModel.messageState.size == 3 && viewModel.roomKey.isNotEmpty() }

        // The view model itself is handed to the sender, and its list changes below when the
        // acknowledgement comes back.
        ChatDetailSocketSender.sendMessage(viewModel.currentUserId, 102, viewModel.roomKey, "Meet at the station", "Mina", viewModel)
        // Waits for both sides: the other member's acknowledgement and a server id on the newest
        // row.
        settle { heard.isNotEmpty() && viewModel.messageState.first().conversationId != null }
        assertEquals("Meet at the station", heard.single().getString("message"))
        assertEquals(1001, heard.single().getInt("user_id"))
        // The acknowledgement takes the place of the member's local row, with the id the server gave it.
        assertEquals(listOf(6004L, 6003L, 6002L, 6001L), viewModel.messageState.map { it.conversationId })

        // The other member sends as user 1003 with a message_id of its own.
        other.emit("sendMessage", JSONObject().put("user_id", 1003).put("room_id", 102).put("message", "Platform 3").put("content_type", "text").put("message_id", "1003-102-1"))
        // 5 is the 3 stored messages, plus Mina's message, plus this one.
        settle { viewModel.messageState.size == 5 }
        assertEquals("Platform 3", viewModel.messageState.first().message)
        assertEquals(1003, viewModel.messageState.first().userId)

        // Both are in the history that a member entering later reads.
        val later = enter(102)
        // A fresh view model also finds five in the history, so the server stored both messages.
        settle { later.messageState.size == 5 }
        // Newest first: the other member's reply, then Mina's message.
        assertEquals(listOf("Platform 3", "Meet at the station"), later.messageState.take(2).map { it.message })
    }

    @Test
    fun offlineTheMessageStaysOnTheDeviceMarkedForResending() {
        otherJoins(102)
        val viewModel = enter(102)
        settle { viewModel.messageState.size == 3 }
        // The network goes off only after entering, so the room has loaded but the send finds no
        // network.
        online(false)

        ChatDetailSocketSender.sendMessage(viewModel.currentUserId, 102, viewModel.roomKey, "No signal here", "Mina", viewModel)
        // done is always false, so this simply pumps the looper for 1.5 seconds and gives any send
        // time to happen.
        settle(1_500) { false }

        val local = viewModel.messageState.first()
        assertEquals("No signal here", local.message)
        // The row is marked offline and is no longer loading.
        assertTrue(local.isOffline == true && local.isLoading == false)
        // Nothing reached the other member.
        assertTrue(heard.isEmpty())
    }

    /**
     * Polls done every 20 ms for up to timeoutMs, idling the main looper on each pass; a timeout
     * just returns and leaves the asserts to fail.
     */
    private fun settle(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        shadowOf(Looper.getMainLooper()).idle()
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
