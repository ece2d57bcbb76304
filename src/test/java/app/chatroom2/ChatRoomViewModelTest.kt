/*
 * Checks how ChatRoomViewModel loads a room's details, key and history from a StubServer started
 * per test, with GW and OPEN_CHAT both pointing at it. enter builds the view model the way
 * navigation hands over a room. The tests call no load themselves after it: they only wait with
 * settle until the list reaches a size. The message list runs newest first, loadPreviousPage adds
 * older pages at its end, and a local message goes to index 0.
 */
package app.chatroom2

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.navigation2.TypedDestination
import app.openchat3.OpenChatUploadUseCase
import app.openchat4.OpenChatPreference
import chatroom.MessageData
import com.google.gson.Gson
import dagger.Lazy
import openchat.repository.ChatDetailRepositoryImpl
import openchat.repository.UserRepositoryImpl
import app.di.ServedClients
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * Entering a chat room: ChatRoomViewModel with ChatDetailRepositoryImpl on the OPEN_CHAT
 * client, joined as the Hilt modules join them, against the stand-in server's rooms and history
 * (data/openchat-history.json: 55 messages in room 101, 3 in room 102).
 */
@RunWith(RobolectricTestRunner::class)
class ChatRoomViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var repository: ChatDetailRepositoryImpl
    private lateinit var userRepository: UserRepositoryImpl

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        val clients = ServedClients(context)
        // Nothing is logged in here, unlike in the settings and media tests.
        clients.authLocal.clear()
        repository = ChatDetailRepositoryImpl(clients.openChatApi, clients.openChatApi)
        userRepository = UserRepositoryImpl(Lazy { clients.api }, clients.userLocal)
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    /** The room as ChatRoomContainerDestination hands it over in its "data" argument. */
    private fun enter(roomId: Int): ChatRoomViewModel {
        // Serialised with Gson into the JSON string the view model reads back from
        // SavedStateHandle.
        val argument = Gson().toJson(TypedDestination.ChatRoomContainerData(roomId))
        return ChatRoomViewModel(
            context,
            repository,
            OpenChatUploadUseCase(context, repository),
            userRepository,
            OpenChatPreference(context),
            SavedStateHandle(mapOf(TypedDestination.DATA_KEY to argument)),
        )
    }

    /**
     * Server ids in display order, so a whole expected order can be compared in one assert.
     */
    private fun ids(messages: List<MessageData>) = messages.map { it.conversationId }

    @Test
    fun theLatestPageComesFirstAndOlderPagesFollowUntilTheFirstMessage() {
        val viewModel = enter(101)
        // The first page holds 50 of room 101's 55 messages.
        settle { viewModel.messageState.size == 50 }

        assertEquals("Paris travellers", viewModel.chatRoomDetailState.value?.room_name)
        assertEquals("room-101-paris", viewModel.roomKey)
        // Newest first: index 0 is the bottom of the chat.
        assertEquals(5055L, viewModel.messageState.first().conversationId)
        // 5055 down to 5006 is 50 ids, the newest fifty.
        assertEquals(5006L, viewModel.messageState.last().conversationId)

        viewModel.loadPreviousPage()
        // The next page brings the remaining 5 messages, 5005 to 5001, after the existing ones.
        settle { viewModel.messageState.size == 55 }
        // The list now runs from 5055 to 5001 with no gap or repeat.
        assertEquals((5055L downTo 5001L).toList(), ids(viewModel.messageState))

        // The first message has been reached: asking again loads nothing more.
        viewModel.loadPreviousPage()
        // No condition to meet: this waits half a second so that any extra load would have time to
        // show.
        settle(500) { false }
        assertEquals(55, viewModel.messageState.size)
    }

    @Test
    fun aSentMessageGoesToTheBottomAndClearsTheUnreadGuide() {
        val viewModel = enter(102)
        settle { viewModel.messageState.size == 3 }
        assertEquals(listOf(6003L, 6002L, 6001L), ids(viewModel.messageState))

        // A message not yet sent has only a local id.
        val sent = MessageData(message = "On my way", localConversationId = "local-1")
        // Marks the middle message as the latest one, so the test can see onUnreadChanged clear
        // it.
        viewModel.latestMessageState.value = viewModel.messageState[1]
        // Both are direct calls on the test thread, so the asserts follow without settle.
        viewModel.addLocalMessage(sent)
        viewModel.onUnreadChanged()

        assertEquals("local-1", viewModel.messageState.first().localConversationId)
        assertEquals(4, viewModel.messageState.size)
        assertNull(viewModel.latestMessageState.value)
    }

    @Test
    fun aRoomTheServerDoesNotKnowStaysEmpty() {
        val viewModel = enter(999)
        // Runs for two seconds with nothing to wait for, then checks that nothing loaded.
        settle(2_000) { false }

        assertNull(viewModel.chatRoomDetailState.value)
        assertTrue(viewModel.messageState.isEmpty())
        assertEquals("", viewModel.roomKey)
        // Paging a room that loaded nothing must load nothing either.
        viewModel.loadPreviousPage()
        settle(500) { false }
        assertTrue(viewModel.messageState.isEmpty())
    }

    /**
     * Polls done every 20 ms for up to timeoutMs, idling the main looper on each pass; a timeout
     * returns quietly.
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
